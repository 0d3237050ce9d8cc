/*
 * Receives the date chosen in the picker, stores it in the activity's year, month and day fields
 * and shows it as year-month-day in the dateText view.
 */
package app.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.Holiday.application.R;
import com.example.myapplication.CustomActivity;

/**
 * 日期选择监听器
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final CustomActivity activity;
    public final CustomActivity activity2;

    public DateSetListener(CustomActivity activity, CustomActivity activity2) {
        this.activity = activity;
        this.activity2 = activity2;
    }

    @Override
    public final void onDateSet(DatePicker view, int y, int m, int d) {
        activity.year = y;
        // The picker counts months from 0, so one is added: m = 11 is stored as 12. This keeps
        // month 1-based, as the "yyyy-M-d" parse in CustomSaveListener needs.
        activity.month = m + 1;
        activity.day = d;
        ((TextView) activity2.findViewById(R.id.dateText)).setText(y + "-" + activity.month + "-" + d);
    }
}
