/*
 * Save button handler for the custom countdown screen. It reads the title, the four widget22 tip
 * lines and the two widget41 tips into CustomActivity. It then checks the title, the date and the
 * tips of the selected widgetName. On success it writes everything to the "customData"
 * preferences, calls CustomSaveDataJobKt.saveCustomData and finishes the activity 200 ms later. A
 * failed check writes nothing and shows its message in a centred toast.
 */
package app.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.Holiday.application.R;
import com.example.myapplication.CustomActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Timer;

/**
 * 自定义保存按钮点击监听器
 */
public final class CustomSaveListener implements View.OnClickListener {
    public final CustomActivity activity;

    public CustomSaveListener(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String title = ((EditText) activity.findViewById(R.id.custom_title)).getText().toString();
        // str holds the message of the check that failed; it stays null only on the success path,
        // which returns before the error toast.
        String str = null;

        // All fields are copied into the activity before validation, so the activity keeps the
        // typed text even when the save is refused.
        activity.customTitle = title;
        activity.widget22Tip1Line1 = ((EditText) activity.findViewById(R.id.widget22_tip1_1)).getText().toString();
        activity.widget22Tip1Line2 = ((EditText) activity.findViewById(R.id.widget22_tip1_2)).getText().toString();
        activity.widget22Tip2Line1 = ((EditText) activity.findViewById(R.id.widget22_tip2_1)).getText().toString();
        activity.widget22Tip2Line2 = ((EditText) activity.findViewById(R.id.widget22_tip2_2)).getText().toString();
        activity.widget41Tip1 = ((EditText) activity.findViewById(R.id.widget41_tip1)).getText().toString();
        activity.widget41Tip2 = ((EditText) activity.findViewById(R.id.widget41_tip2)).getText().toString();

        // An empty title is rejected first, and then neither the date nor the tips are checked.
        if ("".equals(activity.customTitle)) {
            str = "请输入名称";
        } else {
            boolean canSave = true;
            LocalDate date = LocalDate.now();

            // month here is 1-based, as DateSetListener stores it. The pattern "yyyy-M-d" accepts
            // months and days without zero padding, so month 1 and day 5 parse as built.
            LocalDate selectedDate = LocalDate.parse(activity.year + "-" + activity.month + "-" + activity.day, DateTimeFormatter.ofPattern("yyyy-M-d"));

            // A selected date before today is refused, and today itself passes.
            if (date.compareTo(selectedDate) > 0) {
                str = "日期不能晚于当前日期";
            } else {
                // day is the day difference minus one: a date 10 days ahead gives 9, and today
                // gives -1.
                int day = (int) ChronoUnit.DAYS.between(date, selectedDate) - 1;

                // For widget22 all four tip lines must be non-empty and day may be at most 999. A
                // widgetName that matches neither type skips both widget checks.
                if ("widget22".equals(activity.widgetName)) {
                    if ("".equals(activity.widget22Tip1Line1) || "".equals(activity.widget22Tip1Line2) || "".equals(activity.widget22Tip2Line1) || "".equals(activity.widget22Tip2Line2)) {
                        str = "请输入提示语";
                        canSave = false;
                    } else if (day > 999) {
                        str = "该小部件倒计时不能大于999天";
                        canSave = false;
                    }
                }

                // widget41 needs both tips and allows day up to 99; a date 101 days ahead gives
                // day 100 and is refused.
                if ("widget41".equals(activity.widgetName)) {
                    if ("".equals(activity.widget41Tip1) || "".equals(activity.widget41Tip2)) {
                        str = "请输入提示语";
                        canSave = false;
                    } else if (day > 99) {
                        str = "该小部件倒计时不能大于99天";
                        canSave = false;
                    }
                }

                // Only the widget checks clear canSave, so it is still true when they passed or
                // when widgetName matched neither type.
                if (canSave) {
                    SharedPreferences.Editor editor = activity.getSharedPreferences("customData", Activity.MODE_PRIVATE).edit();
                    editor.putString("customTitle", activity.customTitle);
                    editor.putInt("year", activity.year);
                    editor.putInt("month", activity.month);
                    // The day of the month is stored under the key "date"; year and the 1-based
                    // month use their own names.
                    editor.putInt("date", activity.day);
                    editor.putString("widgetName", activity.widgetName);
                    editor.putString("widget22Tip1_1", activity.widget22Tip1Line1);
                    editor.putString("widget22Tip1_2", activity.widget22Tip1Line2);
                    editor.putString("widget22Tip2_1", activity.widget22Tip2Line1);
                    editor.putString("widget22Tip2_2", activity.widget22Tip2Line2);
                    editor.putString("widget41Tip1", activity.widget41Tip1);
                    editor.putString("widget41Tip2", activity.widget41Tip2);
                    editor.putBoolean("turnOnCustomization", activity.customEnabled);
                    editor.apply();

                    Toast toast = Toast.makeText(activity, "保存成功！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    CustomActivity customActivity = activity;
                    CustomSaveDataJobKt.saveCustomData(customActivity);

                    Timer timer = new Timer();
                    // The return skips the error toast below, and CustomFinishTask finishes the
                    // activity 200 ms later on the Timer's thread.
                    timer.schedule(new CustomFinishTask(customActivity), 200L);
                    return;
                }

            }
        }

        // Shows the message that the failing check put in str.
        Toast toast = Toast.makeText(activity, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
