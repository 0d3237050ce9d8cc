/*
 * Switch listener that copies the checked state into CustomActivity.customEnabled;
 * CustomSaveListener stores that field as "turnOnCustomization" when a save succeeds.
 */
package app.widget;

import android.widget.CompoundButton;

import com.example.myapplication.CustomActivity;

/**
 * 自定义开关监听器
 */
public final class CustomizationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CustomActivity activity;

    public CustomizationToggleListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.customEnabled = isChecked;
    }
}
