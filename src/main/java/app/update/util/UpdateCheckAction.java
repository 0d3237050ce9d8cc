/*
 * Asks the update endpoint whether a newer build exists by sending the installed version code and
 * name in a GET query, and returns the reply as a map, or null on failure. The installed version
 * comes from the PackageManager through appUpdater's context, and the endpoint comes from
 * updater.url. create passes both into each new copy.
 */
package app.update.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

/* compiled from: AppUpdate.kt */
@DebugMetadata(c = "com.example.myapplication.utils.AppUpdate$checkUpdate$2", f = "AppUpdate.kt", l = {}, m = "invokeSuspend")
public final class UpdateCheckAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Map<String, ? extends Object>>, Object> {
    // Source of the context used to look up the installed package.
    public final AppUpdater appUpdater;
    // Source of the base URL that the query is appended to.
    public final AppUpdater updater;

    public UpdateCheckAction(AppUpdater appUpdater, AppUpdater updater, Continuation<? super UpdateCheckAction> continuation) {
        super(2, (Continuation) continuation);
        this.appUpdater = appUpdater;
        this.updater = updater;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Map<String, ? extends Object>> continuation) {
        return ((UpdateCheckAction) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UpdateCheckAction(this.appUpdater, this.updater, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        try {
            PackageManager packageManager = this.appUpdater.context.getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager, "context.packageManager");
            PackageInfo packageInfo = packageManager.getPackageInfo(this.appUpdater.context.getPackageName(), 0);
            Intrinsics.checkNotNullExpressionValue(packageInfo, "mg.getPackageInfo(context.getPackageName(), 0)");
            // getLongVersionCode requires API level 28 or higher.
            long longVersionCode = packageInfo.getLongVersionCode();
            String versionName = packageInfo.versionName;
            Log.i("version", String.valueOf(longVersionCode));
            // A null versionName throws here and is caught, ending in a null result.
            Log.i("versionName", versionName.toString());
            // With version code 12 and name 1.2.0, the query becomes
            // ?curVersionCode=12&curVersionName=1.2.0; the name is concatenated as it is.
            URL url = new URL(this.updater.url + "?curVersionCode=" + longVersionCode + "&curVersionName=" + versionName);
            Charset charset = Charsets.UTF_8;
            // readBytes performs the GET and reads the whole reply into memory before it is
            // decoded as UTF-8.
            String result = new String(TextStreamsKt.readBytes(url), charset);
            HashMap hashMap = new HashMap();
            Object fromJson = new Gson().fromJson(result, hashMap.getClass());
            Intrinsics.checkNotNullExpressionValue(fromJson, "Gson().fromJson(result, resultMap.javaClass)");
            // Values are untyped, so JSON numbers appear as Double; an empty reply parses to null,
            // and the check above throws into the catch.
            Map<String, Object> map = (Map) fromJson;
            Log.i("versionAPI", map.toString());
            return map;
        } catch (Exception unused) {
            Log.d("error", "接口请求错误");
            return null;
        }
    }
}
