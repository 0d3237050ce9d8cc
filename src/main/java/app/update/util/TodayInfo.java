/*
 * Runs TodayInfoAction on the IO dispatcher in GlobalScope and suspends until its map, or null, is
 * ready.
 */
package app.update.util;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.Map;

/* compiled from: TodayInfo.kt */
public final class TodayInfo {
    public final Object getData(Continuation<? super Map<String, ? extends Object>> continuation) {
        // A null continuation is passed because create supplies the real one.
        return BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new TodayInfoAction(this, null)).await(continuation);
    }
}
