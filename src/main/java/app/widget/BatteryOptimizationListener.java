/*
 * Switch listener that, when turned on, opens the system screen asking to exempt this app from
 * battery optimisation; turning it off does nothing.
 */
package app.widget;

import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;

import com.example.myapplication.MainActivity;

public final class BatteryOptimizationListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public BatteryOptimizationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                // The data URI is "package:" followed by this app's package name, which names the
                // app to exempt.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
