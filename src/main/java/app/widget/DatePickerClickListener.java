/*
 * Click handler that opens a date picker dialog set to the activity's current year, month and day.
 * DateSetListener writes the chosen date back, and the dialog is kept in activity.datePicker.
 */
package app.widget;

import android.app.DatePickerDialog;
import android.view.View;

import com.example.myapplication.CustomActivity;

/**
 * 日期选择器点击监听器
 */
public final class DatePickerClickListener implements View.OnClickListener {
    public final CustomActivity activity;

    public DatePickerClickListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CustomActivity customActivity = activity;
        DateSetListener dateSetListener = new DateSetListener(customActivity, customActivity);
        // activity.month is 1-based but DatePickerDialog expects a 0-based month, so one is
        // subtracted: 3 becomes 2.
        activity.datePicker = new DatePickerDialog(
                customActivity,
                dateSetListener,
                activity.year,
                activity.month - 1,
                activity.day
        );
        activity.datePicker.show();
    }
}
