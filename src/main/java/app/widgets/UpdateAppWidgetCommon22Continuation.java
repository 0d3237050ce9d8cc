/*
 * Suspension state for a coroutine that re-enters WidgetUpdateKt.fillHolidayViews on resume. Its
 * two object fields keep values across the suspension.
 */
package app.widgets;

import app.widget.WidgetUpdateKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: AppWidgetCommon22.kt */
@DebugMetadata(c = "com.example.myapplication.widgets.AppWidgetCommon22Kt", f = "AppWidgetCommon22.kt", l = {53}, m = "updateAppWidgetCommon22")
public final class UpdateAppWidgetCommon22Continuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;

    public UpdateAppWidgetCommon22Continuation(Continuation<? super UpdateAppWidgetCommon22Continuation> continuation) {
        super((Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this continuation as resumed; fillHolidayViews is
        // then called with it and two null arguments.
        this.label |= Integer.MIN_VALUE;
        return WidgetUpdateKt.fillHolidayViews(null, null, this);
    }
}
