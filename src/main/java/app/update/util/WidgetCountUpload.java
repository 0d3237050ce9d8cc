/*
 * Sends a widget code to a statistics endpoint as a JSON POST and returns the server's JSON reply
 * as a map, packaged as a two-argument suspend lambda over a coroutine scope. Both invoke and
 * create build a fresh instance that carries widgetCode, and invokeSuspend does all the work in
 * one blocking pass with no suspension points. Any failure in the request or parsing, including a
 * non-success status, is logged and returned as null rather than thrown.
 */
package app.update.util;

import android.util.Log;

import com.google.gson.Gson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报小组件统计
 */
@DebugMetadata(c = "com.example.myapplication.utils.WidgetCount$upload$2", f = "WidgetCount.kt", l = {}, m = "invokeSuspend")
public final class WidgetCountUpload extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Map<String, ? extends Object>>, Object> {
    public final String widgetCode;

    // The 2 passed up is the lambda's arity, matching the scope and continuation arguments of
    // Function2.
    public WidgetCountUpload(String widgetCode, Continuation<? super WidgetCountUpload> completion) {
        super(2, (Continuation) completion);
        this.widgetCode = widgetCode;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new WidgetCountUpload(this.widgetCode, (Continuation) completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Map<String, ? extends Object>> completion) {
        // Each invocation runs on a new instance, passing Unit as the resume value.
        return new WidgetCountUpload(this.widgetCode, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result before any request is built.
        ResultKt.throwOnFailure(obj);
        Map hashMap = new HashMap();
        // The request body is the one-key JSON object holding widgetCode under "widgetCode".
        hashMap.put("widgetCode", widgetCode);
        String jsonString = new Gson().toJson(hashMap);
        MediaType mediaType = MediaType.Companion.parse("application/json;charset=UTF-8");
        OkHttpClient okHttpClient = new OkHttpClient();
        String jsonString1 = jsonString.toString();
        Charset charset = Charsets.UTF_8;
        // The body charset comes from the media type. If the media type declares none, or an
        // unknown one, it falls back to UTF-8 and appends "; charset=utf-8".
        if (mediaType != null) {
            charset = mediaType.charset();
            if (charset == null) {
                charset = Charsets.UTF_8;
                mediaType = MediaType.Companion.parse(mediaType + "; charset=utf-8");
            }
        }
        byte[] bytes = jsonString1.getBytes(charset);
        int length = bytes.length;
        // Offset 0 with count bytes.length always lies within the array, so this check cannot fail
        // here.
        Util.checkOffsetAndCount(bytes.length, 0, length);
        RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
        Request.Builder builder = new Request.Builder();
        builder.post(requestBody);
        String url = "http://www.stats-host.example:8084/widgetCount";
        builder.url(url);
        Request request = builder.build();
        try {
            Call call = okHttpClient.newCall(request);
            // execute blocks the calling thread until the response arrives.
            Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                // This exception is caught just below, so a non-success status ends as a logged
                // null result.
                throw new IOException("unexpected code.." + response);
            }
            ResponseBody responseBody = response.body();
            String result = responseBody == null ? null : responseBody.string();
            Map resultMap = new HashMap();
            // The reply is parsed into a plain map type, so nested JSON values take Gson's default
            // map, list, number or string forms.
            return new Gson().fromJson((String) result, resultMap.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "接口请求错误");
            return null;
        }
    }
}
