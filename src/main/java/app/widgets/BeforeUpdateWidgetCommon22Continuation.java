/*
 * Suspension state for a coroutine that re-enters WidgetUpdateKt.updateWidget22 on resume. The
 * object and int fields keep values across the suspension.
 */
package app.widgets;

import app.widget.WidgetUpdateKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: AppWidgetCommon22.kt */
@DebugMetadata(c = "com.example.myapplication.widgets.AppWidgetCommon22Kt", f = "AppWidgetCommon22.kt", l = {134}, m = "beforeUpdateWidgetCommon22")
public final class BeforeUpdateWidgetCommon22Continuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public int I$0;
    public int label;
    public Object result;

    public BeforeUpdateWidgetCommon22Continuation(Continuation<? super BeforeUpdateWidgetCommon22Continuation> continuation) {
        super((Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this continuation as resumed; updateWidget22 is then
        // called with it, null arguments and 0, and result holds the resumed value.
        this.label |= Integer.MIN_VALUE;
        return WidgetUpdateKt.updateWidget22(null, null, 0, this);
    }
}
