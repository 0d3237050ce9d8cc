/*
 * Switch listener that copies the checked state into BackGroundActivity.customBgEnabled;
 * BackgroundSaveListener later stores that field as "turnOnCustomization".
 */
package app.widget;

import android.widget.CompoundButton;

import com.example.myapplication.BackGroundActivity;

/**
 * 背景自定义开关监听器
 */
public final class BackgroundToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final BackGroundActivity activity;

    public BackgroundToggleListener(BackGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.customBgEnabled = isChecked;
    }
}
