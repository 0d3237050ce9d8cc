/*
 * Click handler that passes each click on to the held MainActivity's openActivity with a new
 * BackGroundActivity instance; the clicked view is ignored.
 */
package app.widget;

import android.view.View;

import com.example.myapplication.BackGroundActivity;
import com.example.myapplication.MainActivity;

public final class BackGroundActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackGroundActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openActivity(new BackGroundActivity());
    }
}
