/*
 * Click handler that tells the held MainActivity to open a new CustomActivity through
 * openActivity; the view argument is not used.
 */
package app.widget;

import android.view.View;

import com.example.myapplication.CustomActivity;
import com.example.myapplication.MainActivity;

public final class CustomActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CustomActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openActivity(new CustomActivity());
    }
}
