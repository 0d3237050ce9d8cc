/*
 * Reads whether today is a holiday with a plain GET to a fixed endpoint and returns the parsed
 * JSON map, or null when any step fails. create carries the TodayInfo reference into every copy.
 * invokeSuspend runs the whole request without suspending.
 */
package app.update.util;

import android.util.Log;

import com.google.gson.Gson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/* compiled from: TodayInfo.kt */
@DebugMetadata(c = "com.example.myapplication.utils.TodayInfo$getData$2", f = "TodayInfo.kt", l = {}, m = "invokeSuspend")
public final class TodayInfoAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Map<String, ? extends Object>>, Object> {
    public final TodayInfo todayInfo;

    public TodayInfoAction(TodayInfo todayInfo, Continuation<? super TodayInfoAction> continuation) {
        super(2, (Continuation) continuation);
        this.todayInfo = todayInfo;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Map<String, ? extends Object>> continuation) {
        return ((TodayInfoAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TodayInfoAction(this.todayInfo, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        try {
            // A null todayInfo throws here inside the try, so it also yields null rather than
            // escaping.
            Objects.requireNonNull(this.todayInfo);
            URL url = new URL("http://www.holiday-api.example:8084/isTodayHoliday");
            Charset charset = Charsets.UTF_8;
            // readBytes opens the URL and reads the whole stream into memory before the bytes are
            // decoded as UTF-8.
            String result = new String(TextStreamsKt.readBytes(url), charset);
            HashMap hashMap = new HashMap();
            // Gson turns JSON numbers into Double; an empty reply parses to null and is caught as
            // a failure.
            Object fromJson = new Gson().fromJson(result, hashMap.getClass());
            Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(result, resultMap.javaClass)");
            return (Map) fromJson;
        } catch (Exception unused) {
            Log.d("error", "接口请求错误");
            return null;
        }
    }
}
