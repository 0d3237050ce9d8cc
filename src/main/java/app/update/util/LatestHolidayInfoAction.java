/*
 * Fetches the latest holiday information by posting an empty request to a fixed endpoint, and
 * returns the JSON reply as a map, or null on any failure. It captures no state, so create only
 * builds a new instance around the continuation, and invoke runs that instance's body.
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
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/* compiled from: HolidayInfo.kt */
@DebugMetadata(c = "com.example.myapplication.utils.HolidayInfo$getLatest$2", f = "HolidayInfo.kt", l = {}, m = "invokeSuspend")
public final class LatestHolidayInfoAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Map<String, ? extends Object>>, Object> {
    public LatestHolidayInfoAction(Continuation<? super LatestHolidayInfoAction> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Map<String, ? extends Object>> continuation) {
        return ((LatestHolidayInfoAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LatestHolidayInfoAction((Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A default client is used, so OkHttp's default connect and read timeouts apply.
        OkHttpClient okHttpClient = new OkHttpClient();
        // The body is an empty string with no media type, so the POST carries zero bytes.
        Request request = new Request.Builder().post(RequestBody.create("", (MediaType) null)).url("http://www.holiday-api.example:8084/getLatestHolidayInfo").build();
        try {
            // execute blocks the running thread until the server answers or a timeout fires.
            Response response = okHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("unexpected code.." + response);
            }
            ResponseBody responseBody = response.body();
            String result = responseBody == null ? null : responseBody.string();
            HashMap hashMap = new HashMap();
            // JSON numbers in the reply come back as Double; an empty reply makes fromJson return
            // null, which the check below turns into an exception that is caught as a failure.
            Object fromJson = new Gson().fromJson(result, hashMap.getClass());
            Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(result, resultMap.javaClass)");
            return (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "接口请求错误");
            return null;
        }
    }
}
