/*
 * Radio-group listener that sets BackGroundActivity.widgetName to "widget22" when that button is
 * checked; BackgroundSaveListener saves the field.
 */
package app.widget;

import android.widget.RadioGroup;

import com.Holiday.application.R;
import com.example.myapplication.BackGroundActivity;

/**
 * 小部件选择变化监听器
 */
public final class WidgetSelectListener implements RadioGroup.OnCheckedChangeListener {
    public final BackGroundActivity activity;

    public WidgetSelectListener(BackGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other selection leaves widgetName at its previous value.
        if (checkedId == R.id.radio_widget22) {
            activity.widgetName = "widget22";
        }
    }
}
