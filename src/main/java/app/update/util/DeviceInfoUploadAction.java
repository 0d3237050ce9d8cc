/*
 * Posts device details as JSON to the uploader's uploadUrl and returns the server's JSON reply as
 * a map. The six values are captured at construction. create copies them into a fresh instance,
 * and invoke runs that copy's invokeSuspend, which builds the body, sends it with a blocking call
 * and parses the reply. Failures inside the try become a logged null result.
 */
package app.update.util;

import android.util.Log;

import com.google.gson.Gson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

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
import java.util.concurrent.TimeUnit;

/* compiled from: DeviceInfo.kt */
@DebugMetadata(c = "com.example.myapplication.utils.DeviceInfo$upload$2", f = "DeviceInfo.kt", l = {}, m = "invokeSuspend")
public final class DeviceInfoUploadAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Map<String, ? extends Object>>, Object> {
    public final String androidId;
    public final String androidVersion;
    public final String brand;
    public final String model;
    public final String osName;
    public final int sdkVersion;
    public final DeviceInfoUploader uploader;

    public DeviceInfoUploadAction(String androidId, String model, String brand, int sdkVersion, String androidVersion, String osName, DeviceInfoUploader deviceInfoUploader, Continuation<? super DeviceInfoUploadAction> continuation) {
        // Arity 2 matches the Function2 of scope and continuation.
        super(2, (Continuation) continuation);
        this.androidId = androidId;
        this.model = model;
        this.brand = brand;
        this.sdkVersion = sdkVersion;
        this.androidVersion = androidVersion;
        this.osName = osName;
        this.uploader = deviceInfoUploader;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Map<String, ? extends Object>> continuation) {
        return ((DeviceInfoUploadAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeviceInfoUploadAction(this.androidId, this.model, this.brand, this.sdkVersion, this.androidVersion, this.osName, this.uploader, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HashMap hashMap = new HashMap();
        String androidId = this.androidId;
        // Only androidId has a fallback; a null model, brand, androidVersion or osName throws
        // below, outside the try, so no request is sent.
        if (androidId == null) {
            androidId = "empty";
        }
        hashMap.put("androidId", androidId);
        String model = this.model;
        Intrinsics.checkNotNullExpressionValue(model, "model");
        hashMap.put("model", model);
        String brand = this.brand;
        Intrinsics.checkNotNullExpressionValue(brand, "brand");
        hashMap.put("brand", brand);
        // sdkVersion is boxed so Gson writes it as a JSON number, e.g. "sdkVersion":30, while the
        // other values are strings; HashMap gives no key order.
        hashMap.put("sdkVersion", Boxing.boxInt(this.sdkVersion));
        String androidVersion = this.androidVersion;
        Intrinsics.checkNotNullExpressionValue(androidVersion, "androidVersion");
        hashMap.put("androidVersion", androidVersion);
        String osName = this.osName;
        Intrinsics.checkNotNullExpressionValue(osName, "osName");
        hashMap.put("osName", osName);
        String json = new Gson().toJson(hashMap);
        MediaType mediaType = MediaType.Companion.parse("application/json;charset=UTF-8");
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient.Builder newBuilder = okHttpClient.newBuilder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Connect timeout is 10 s and read timeout 50 s; the builder becomes a new client so these
        // limits apply to the request below.
        newBuilder.connectTimeout(10000L, timeUnit);
        newBuilder.readTimeout(50000L, timeUnit);
        okHttpClient = new OkHttpClient(newBuilder);
        String content = json.toString();
        Charset charset = Charsets.UTF_8;
        if (mediaType != null) {
            // Fall back to UTF-8 and state it in the media type when none is usable.
            Charset mediaCharset = mediaType.charset();
            // The media type parsed above already names UTF-8, so this branch is not taken and the
            // body is UTF-8 encoded.
            if (mediaCharset == null) {
                charset = Charsets.UTF_8;
                mediaType = MediaType.Companion.parse(mediaType + "; charset=utf-8");
            } else {
                charset = mediaCharset;
            }
        }
        byte[] bytes = content.getBytes(charset);
        int length = bytes.length;
        // Confirms that offset 0 and count length fit the array before the body wraps it.
        Util.checkOffsetAndCount(bytes.length, 0, length);
        Request request = new Request.Builder().post(RequestBody.create(bytes, mediaType, 0, length)).url(this.uploader.uploadUrl).build();
        try {
            // execute blocks until the response arrives, so the thread running this body waits up
            // to the timeouts.
            Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                // Closing before throwing releases the connection, since the catch below never
                // sees the response.
                response.close();
                throw new IOException("unexpected code.." + response);
            }
            ResponseBody responseBody = response.body();
            String result = responseBody == null ? null : responseBody.string();
            HashMap resultMap = new HashMap();
            // Parsing into a raw HashMap leaves values untyped, so Gson turns JSON numbers into
            // Double; an empty body yields null, the non-null check throws, and the catch returns
            // null.
            Object fromJson = new Gson().fromJson(result, resultMap.getClass());
            Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(result, resultMap.javaClass)");
            return (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "接口请求错误");
            return null;
        }
    }
}
