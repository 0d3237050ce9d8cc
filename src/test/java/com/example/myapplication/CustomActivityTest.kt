/*
 * Drives CustomActivity under Robolectric while the StubServer rule runs. It covers the defaults
 * on first open, reading the customData preferences back on a later open, the date picker, the
 * widget radio that swaps which tip rows show, and saving. The helpers read and type into fields
 * by id and pick a date through the activity's datePicker dialog. save presses the button and
 * returns the latest toast, so each validation rule can be identified by its message. A valid save
 * is checked against the stored preferences and against a placed AppWidget, whose redraw and the
 * activity's finish are polled through eventually.
 */
package com.example.myapplication

import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import com.Holiday.application.R
import com.example.myapplication.widgets.AppWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.StubServer
import testing.eventually
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CustomActivityTest {
    @get:Rule
    val server = StubServer()

    /**
     * setup runs create, start and resume, so the fields already hold what onCreate loaded.
     */
    private fun open() = Robolectric.buildActivity(CustomActivity::class.java).setup().get()

    private fun CustomActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun CustomActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Checks only the view's own flag, so a VISIBLE child inside a hidden row still counts as
     * shown.
     */
    private fun CustomActivity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Picks [date] in the date picker that the date field opens. */
    private fun CustomActivity.pick(date: LocalDate) {
        findViewById<View>(R.id.dateText).performClick()
        // The date field opens the activity's datePicker dialog. updateDate takes a zero-based
        // month, so 9 January 2031 is set as (2031, 0, 9), and onClick with the positive button
        // delivers the pick as OK would.
        val picker = datePicker
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)
    }

    private fun CustomActivity.save(): String? {
        findViewById<View>(R.id.save_btn).performClick()
        // Returns the latest toast of the whole test, which is an earlier one if this save shows
        // none.
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun firstOpenShowsTodayDefaultsAndWidget22Rows() {
        val today = LocalDate.now()
        open().run {
            // The date field shows year-month-day without zero padding, as in 2031-1-9.
            assertEquals("${today.year}-${today.monthValue}-${today.dayOfMonth}", text(R.id.dateText))
            assertEquals("明天", text(R.id.widget22_tip1_1))
            assertEquals("已经放假啦!", text(R.id.widget41_tip2))
            assertTrue(findViewById<RadioButton>(R.id.radio_widget22).isChecked)
            assertTrue(shows(R.id.widget_22_tip_item2) && !shows(R.id.widget_41_tip_item1))
            assertTrue(findViewById<Switch>(R.id.custom_switch).isChecked)
        }
    }

    @Test
    fun reopeningShowsSavedData() {
        // The values are written through a first activity; a second open must read them back, and
        // a stored false must leave the switch unchecked.
        open().getSharedPreferences("customData", 0).edit().putString("customTitle", "生日").putInt("year", 2030)
            .putInt("month", 3).putInt("date", 5).putString("widgetName", "widget41").putString("widget41Tip1", "快了")
            .putBoolean("turnOnCustomization", false).commit()
        open().run {
            assertEquals("生日", text(R.id.custom_title))
            assertEquals("2030-3-5", text(R.id.dateText))
            assertEquals("快了", text(R.id.widget41_tip1))
            assertTrue(findViewById<RadioButton>(R.id.radio_widget41).isChecked)
            assertTrue(shows(R.id.widget_41_tip_item1) && !shows(R.id.widget_22_tip_item1))
            assertFalse(findViewById<Switch>(R.id.custom_switch).isChecked)
        }
    }

    @Test
    fun datePickerOpensOnShownDateAndShowsPick() {
        val activity = open()
        activity.findViewById<View>(R.id.dateText).performClick()
        val shown = activity.datePicker.datePicker
        val today = LocalDate.now()
        assertTrue(activity.datePicker.isShowing)
        // DatePicker months are zero-based, hence monthValue - 1 in the expected list.
        assertEquals(listOf(today.year, today.monthValue - 1, today.dayOfMonth), listOf(shown.year, shown.month, shown.dayOfMonth))
        activity.pick(LocalDate.of(2031, 1, 9))
        assertEquals("2031-1-9", activity.text(R.id.dateText))
    }

    @Test
    fun widgetRadioSwitchesTipRows() {
        val activity = open()
        activity.findViewById<RadioButton>(R.id.radio_widget41).performClick()
        assertTrue(activity.shows(R.id.widget_41_tip_item2) && !activity.shows(R.id.widget_22_tip_item1))
        activity.findViewById<RadioButton>(R.id.radio_widget22).performClick()
        assertTrue(activity.shows(R.id.widget_22_tip_item1) && !activity.shows(R.id.widget_41_tip_item2))
    }

    @Test
    fun saveChecksEachRuleInOrder() {
        val activity = open()
        // Each step below leaves exactly one rule broken, so the toast shows which rule is checked
        // next; the first is the empty title.
        assertEquals("请输入名称", activity.save())
        activity.type(R.id.custom_title, "生日")
        activity.pick(LocalDate.now().minusDays(1))
        // Yesterday is rejected as a past date before any tip is looked at.
        assertEquals("日期不能晚于当前日期", activity.save())
        activity.pick(LocalDate.now().plusDays(1001))
        // Clearing a widget22 tip while the date is also over the limit shows that the tip is
        // checked before the day count.
        activity.type(R.id.widget22_tip2_2, "")
        assertEquals("请输入提示语", activity.save())
        activity.type(R.id.widget22_tip2_2, "放假啦!")
        // With widget22 chosen, 1001 days ahead exceeds its 999-day limit.
        assertEquals("该小部件倒计时不能大于999天", activity.save())
        activity.findViewById<RadioButton>(R.id.radio_widget41).performClick()
        activity.pick(LocalDate.now().plusDays(101))
        // With widget41 chosen, 101 days ahead exceeds its 99-day limit.
        assertEquals("该小部件倒计时不能大于99天", activity.save())
        activity.type(R.id.widget41_tip1, "")
        // With the date still over the limit, clearing the widget41 tip brings back the tip
        // message, so for widget41 too the tip is checked first.
        assertEquals("请输入提示语", activity.save())
        // No failed save writes customTitle or finishes the activity.
        assertFalse(activity.getSharedPreferences("customData", 0).contains("customTitle"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun validSaveStoresRefreshesWidgetsAndCloses() {
        val widgets = shadowOf(AppWidgetManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()))
        // Places one AppWidget so that the refresh after saving has an instance to redraw.
        val id = widgets.createWidget(AppWidget::class.java, R.layout.app_widget)
        val activity = open()
        activity.type(R.id.custom_title, "生日")
        activity.findViewById<RadioButton>(R.id.radio_widget41).performClick()
        val date = LocalDate.now().plusDays(100)
        activity.pick(date)
        activity.type(R.id.widget41_tip1, "快了")
        assertEquals("保存成功！", activity.save())

        val saved = activity.getSharedPreferences("customData", 0)
        assertEquals("生日", saved.getString("customTitle", null))
        assertEquals(listOf(date.year, date.monthValue, date.dayOfMonth), listOf(saved.getInt("year", 0), saved.getInt("month", 0), saved.getInt("date", 0)))
        assertEquals("widget41", saved.getString("widgetName", null))
        assertEquals("快了", saved.getString("widget41Tip1", null))
        // widget22Tip2_2 keeps its default even though widget41 was chosen, so a save stores the
        // tips of both widgets.
        assertEquals("放假啦!", saved.getString("widget22Tip2_2", null))
        assertTrue(saved.getBoolean("turnOnCustomization", false))
        eventually {
            assertEquals("生日", widgets.getViewFor(id).findViewById<TextView>(R.id.holidayName).text.toString())
            // A date picked 100 days ahead is expected to show 99 on the widget, one less than the
            // difference in days.
            assertEquals("99", widgets.getViewFor(id).findViewById<TextView>(R.id.nextHolidayDays).text.toString())
            assertTrue(activity.isFinishing)
        }
    }
}
