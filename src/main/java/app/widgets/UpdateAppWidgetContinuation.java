/*
 * Suspension state for a coroutine that re-enters WidgetUpdateKt.updateDefaultWidget on resume.
 * The object and int fields keep values across the suspension.
 */
package app.widgets;

import app.widget.WidgetUpdateKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: AppWidget.kt */
@DebugMetadata(c = "com.example.myapplication.widgets.AppWidgetKt", f = "AppWidget.kt", l = {64}, m = "updateAppWidget")
public final class UpdateAppWidgetContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public int I$0;
    public int label;
    public Object result;

    public UpdateAppWidgetContinuation(Continuation<? super UpdateAppWidgetContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this continuation as resumed; updateDefaultWidget is
        // then called with it, null arguments and 0.
        this.label |= Integer.MIN_VALUE;
        return WidgetUpdateKt.updateDefaultWidget(null, null, 0, this);
    }
}
