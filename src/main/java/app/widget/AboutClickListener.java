/*
 * Click handler that asks the held MainActivity to open a new AboutActivity through its
 * openActivity method; the clicked view is not examined.
 */
package app.widget;

import android.view.View;

import com.example.myapplication.AboutActivity;
import com.example.myapplication.MainActivity;

public final class AboutClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AboutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openActivity(new AboutActivity());
    }
}
