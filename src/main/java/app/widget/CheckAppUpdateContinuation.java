package app.widget;

import com.example.myapplication.MainActivity;

@e.m.j.a.e_2(c = "com.example.myapplication.MainActivity", f = "MainActivity.kt", l = 84, m = "checkAppUpdate")
public final class CheckAppUpdateContinuation extends e.m.j.a.c_2 {
    public Object first;
    public Object second;
    public Object third;
    public Object result;
    public final MainActivity activity;
    public int label;

    public CheckAppUpdateContinuation(MainActivity activity, e.m.d_2<? super CheckAppUpdateContinuation> continuation) {
        super((e.m.d_2) continuation);
        this.activity = activity;
    }

    @Override
    public final Object f(Object obj) {
        // Holds the resumed value for checkForUpdate to read.
        this.result = obj;
        // The sign bit marks this as a resumption. The remaining bits keep the suspension point
        // checkForUpdate continues from.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.checkForUpdate(this.activity, null, this);
    }
}
