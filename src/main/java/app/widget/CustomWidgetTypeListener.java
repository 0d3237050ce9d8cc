/*
 * Radio-group listener for the custom screen. It records the chosen widget type in
 * CustomActivity.widgetName and shows only that type's tip input rows. Choosing widget22 shows its
 * two tip rows and hides the widget41 rows, and widget41 does the reverse. CustomSaveListener
 * later checks the tip fields that match this name.
 */
package app.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.Holiday.application.R;
import com.example.myapplication.CustomActivity;

/**
 * 自定义小部件类型选择监听器
 */
public final class CustomWidgetTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final CustomActivity activity;

    public CustomWidgetTypeListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checkedId changes neither widgetName nor the visibility of any row.
        switch (checkedId) {
            // Hidden rows are GONE, so they take no space.
            case R.id.radio_widget22:
                // This string must match the "widget22" comparison in CustomSaveListener, or its
                // tip check and 999-day limit are skipped.
                activity.widgetName = "widget22";
                ((LinearLayout) activity.findViewById(R.id.widget_22_tip_item1)).setVisibility(View.VISIBLE);
                ((LinearLayout) activity.findViewById(R.id.widget_22_tip_item2)).setVisibility(View.VISIBLE);
                ((LinearLayout) activity.findViewById(R.id.widget_41_tip_item1)).setVisibility(View.GONE);
                ((LinearLayout) activity.findViewById(R.id.widget_41_tip_item2)).setVisibility(View.GONE);
                break;
            case R.id.radio_widget41:
                // In the same way, "widget41" selects the two-tip check and the 99-day limit in
                // CustomSaveListener.
                activity.widgetName = "widget41";
                ((LinearLayout) activity.findViewById(R.id.widget_22_tip_item1)).setVisibility(View.GONE);
                ((LinearLayout) activity.findViewById(R.id.widget_22_tip_item2)).setVisibility(View.GONE);
                ((LinearLayout) activity.findViewById(R.id.widget_41_tip_item1)).setVisibility(View.VISIBLE);
                ((LinearLayout) activity.findViewById(R.id.widget_41_tip_item2)).setVisibility(View.VISIBLE);
                break;
        }
    }
}
