/*
 * Click handler that opens a new HowToUseActivity through the held MainActivity's openActivity
 * method; the clicked view is not examined.
 */
package app.widget;

import android.view.View;

import com.example.myapplication.HowToUseActivity;
import com.example.myapplication.MainActivity;

public final class HowToUseClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HowToUseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openActivity(new HowToUseActivity());
    }
}
