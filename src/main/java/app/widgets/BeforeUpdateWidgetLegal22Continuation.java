/*
 * Suspension state for a coroutine that re-enters WidgetUpdateKt.updateHolidayWidget on resume.
 * Its four object and two int fields keep values across its suspension points.
 */
package app.widgets;

import app.widget.WidgetUpdateKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: LegalHolidayWidget22.kt */
@DebugMetadata(c = "com.example.myapplication.widgets.LegalHolidayWidget22Kt", f = "LegalHolidayWidget22.kt", l = {51, 62}, m = "beforeUpdateWidgetLegal22")
public final class BeforeUpdateWidgetLegal22Continuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public int label;
    public Object result;

    public BeforeUpdateWidgetLegal22Continuation(Continuation<? super BeforeUpdateWidgetLegal22Continuation> continuation) {
        super((Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this continuation as resumed; updateHolidayWidget is
        // then called with it, null arguments and 0, and result holds the resumed value.
        this.label |= Integer.MIN_VALUE;
        return WidgetUpdateKt.updateHolidayWidget(null, null, 0, this);
    }
}
