/*
 * Edits the text shown by holiday widgets: a title, a target date, tip lines for the "widget22"
 * and "widget41" layouts, and an on/off switch. The constructor seeds the date with today, and
 * onCreate attaches the app.widget listeners, each handed this activity. It then loads saved
 * values from the "customData" preferences, falling back to today's date and built-in tips, and
 * fills the views with them. The public fields hold the current values.
 */
package com.example.myapplication;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.widget.CustomSaveListener;
import app.widget.CustomWidgetTypeListener;
import app.widget.CustomizationToggleListener;
import app.widget.DatePickerClickListener;

import base.ui.activity.BaseActivity;

import com.Holiday.application.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class CustomActivity extends BaseActivity {
    /**
     * Not created here; the field is public, as the listeners are handed this activity.
     */
    public DatePickerDialog datePicker;

    public int year;

    /**
     * Months run from 1 to 12, following the constructor's shift.
     */
    public int month;

    public int day;

    public String customTitle = "";

    public String widgetName = "widget22";

    /**
     * The widget22 tips come in two pairs of lines; each widget41 tip is a single string.
     */
    public String widget22Tip1Line1 = "";

    public String widget22Tip1Line2 = "";

    public String widget22Tip2Line1 = "";

    public String widget22Tip2Line2 = "";

    public String widget41Tip1 = "";

    public String widget41Tip2 = "";

    /**
     * Mirrors custom_switch and is saved under "turnOnCustomization".
     */
    public boolean customEnabled = true;

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        ((TextView) findViewById(R.id.dateText)).setOnClickListener(new DatePickerClickListener(this));
        ((RadioGroup) findViewById(R.id.radio_group)).setOnCheckedChangeListener(new CustomWidgetTypeListener(this));
        ((Switch) findViewById(R.id.custom_switch)).setChecked(this.customEnabled);
        ((Switch) findViewById(R.id.custom_switch)).setOnCheckedChangeListener(new CustomizationToggleListener(this));
        ((Button) findViewById(R.id.save_btn)).setOnClickListener(new CustomSaveListener(this));
        // Preferences are read after the listeners are attached, so the final setChecked below
        // reaches the switch listener if the stored value differs.
        SharedPreferences sharedPreferences = getSharedPreferences("customData", MODE_PRIVATE);
        this.customTitle = String.valueOf(sharedPreferences.getString("customTitle", ""));
        // Each fallback is the current field, which the constructor set to today, so a first run
        // shows today's date.
        this.year = sharedPreferences.getInt("year", this.year);
        this.month = sharedPreferences.getInt("month", this.month);
        // The day is stored under the key "date".
        this.day = sharedPreferences.getInt("date", this.day);
        this.widgetName = String.valueOf(sharedPreferences.getString("widgetName", this.widgetName));
        // When no tip is saved, each field gets its built-in Chinese default text.
        this.widget22Tip1Line1 = String.valueOf(sharedPreferences.getString("widget22Tip1_1", "明天"));
        this.widget22Tip1Line2 = String.valueOf(sharedPreferences.getString("widget22Tip1_2", "放假啦!"));
        this.widget22Tip2Line1 = String.valueOf(sharedPreferences.getString("widget22Tip2_1", "已经"));
        this.widget22Tip2Line2 = String.valueOf(sharedPreferences.getString("widget22Tip2_2", "放假啦!"));
        this.widget41Tip1 = String.valueOf(sharedPreferences.getString("widget41Tip1", "明天放假啦!"));
        this.widget41Tip2 = String.valueOf(sharedPreferences.getString("widget41Tip2", "已经放假啦!"));
        this.customEnabled = sharedPreferences.getBoolean("turnOnCustomization", true);
        ((EditText)findViewById(R.id.custom_title)).setText(this.customTitle);
        ((EditText)findViewById(R.id.widget22_tip1_1)).setText(this.widget22Tip1Line1);
        ((EditText)findViewById(R.id.widget22_tip1_2)).setText(this.widget22Tip1Line2);
        ((EditText)findViewById(R.id.widget22_tip2_1)).setText(this.widget22Tip2Line1);
        ((EditText)findViewById(R.id.widget22_tip2_2)).setText(this.widget22Tip2Line2);
        ((EditText)findViewById(R.id.widget41_tip1)).setText(this.widget41Tip1);
        ((EditText)findViewById(R.id.widget41_tip2)).setText(this.widget41Tip2);
        ((TextView)findViewById(R.id.dateText)).setText(this.year + "-" + this.month + "-" + this.day);
        // The date text above has no zero padding, so a single-digit month or day appears as one
        // digit.
        String str = this.widgetName;
        // Only the rows for the chosen widget stay visible.
        // Any other name leaves the radio group and rows as the layout sets them.
        if ("widget22".equals(str)) {
            ((RadioGroup)findViewById(R.id.radio_group)).check(R.id.radio_widget22);
            ((LinearLayout)findViewById(R.id.widget_22_tip_item1)).setVisibility(View.VISIBLE);
            ((LinearLayout)findViewById(R.id.widget_22_tip_item2)).setVisibility(View.VISIBLE);
            ((LinearLayout)findViewById(R.id.widget_41_tip_item1)).setVisibility(View.GONE);
            ((LinearLayout)findViewById(R.id.widget_41_tip_item2)).setVisibility(View.GONE);
        } else if ("widget41".equals(str)) {
            ((RadioGroup)findViewById(R.id.radio_group)).check(R.id.radio_widget41);
            ((LinearLayout)findViewById(R.id.widget_22_tip_item1)).setVisibility(View.GONE);
            ((LinearLayout)findViewById(R.id.widget_22_tip_item2)).setVisibility(View.GONE);
            ((LinearLayout)findViewById(R.id.widget_41_tip_item1)).setVisibility(View.VISIBLE);
            ((LinearLayout)findViewById(R.id.widget_41_tip_item2)).setVisibility(View.VISIBLE);
        }
        ((Switch)findViewById(R.id.custom_switch)).setChecked(this.customEnabled);
    }

    /**
     * Runs before onCreate, so these values serve as the fallbacks for the date keys in the
     * preferences.
     */
    public CustomActivity() {
        Calendar c = Calendar.getInstance();
        // MONTH is zero-based, so 1 is added and January becomes 1.
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if(item.getItemId() == android.R.id.home)
            finish();
        // Every item is reported as handled, whether or not it was the home button.
        return true;
    }
}
