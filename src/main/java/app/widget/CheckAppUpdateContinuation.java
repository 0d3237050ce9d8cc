/*
 * Continuation used to resume MainActivity.checkForUpdate after it suspends. It keeps three object
 * slots, the value it was resumed with and a state label. invokeSuspend calls checkForUpdate again
 * with this object and a null second argument.
 */
package app.widget;

import com.example.myapplication.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.example.myapplication.MainActivity", f = "MainActivity.kt", l = 84, m = "checkAppUpdate")
public final class CheckAppUpdateContinuation extends ContinuationImpl {
    public Object first;
    public Object second;
    public Object third;
    public Object result;
    public final MainActivity activity;
    public int label;

    public CheckAppUpdateContinuation(MainActivity activity, Continuation<? super CheckAppUpdateContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the highest bit of label and leaves the other bits as they were, before this object
        // is handed back to checkForUpdate.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.checkForUpdate(this.activity, null, this);
    }
}
