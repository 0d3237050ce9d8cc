/*
 * Robolectric tests that place the three widget kinds through the shadow AppWidgetManager and
 * check their rendered views. The holiday data comes from a stub server, and customisation is
 * stored in shared preferences. Updates run in background coroutines, so views are polled with
 * eventually until they pass, and periods rewrites the stub's data before each scenario. Other
 * tests cover the refresh service, the main screen's refresh, clicks that open MainActivity, and a
 * server that answers without JSON.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.Holiday.application.R
import com.example.myapplication.MainActivity
import com.example.myapplication.services.AppWidgetService
import com.example.myapplication.widgets.AppWidget
import com.example.myapplication.widgets.AppWidgetCommon22
import com.example.myapplication.widgets.LegalHolidayWidget22
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.StubServer
import testing.awaitMain
import testing.eventually
import testing.notJson
import testing.serving
import testing.uncaught
import java.io.File
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * Without a periods call, the stub's default data gives 国庆节 a countdown of 19, which many
     * tests below expect.
     */
    @get:Rule
    val server = StubServer()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the widget manager: createWidget runs the provider's update and getViewFor returns
     * the rendered view.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(context))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * The drawable resource the emoji bitmap was decoded from, so a test can tell which emoji was
     * chosen.
     */
    private fun View.emoji() =
        shadowOf((findViewById<ImageView>(R.id.emoji).drawable as BitmapDrawable).bitmap).createdFromResId

    /** Places a widget as a home screen does and waits until its view passes [check]. */
    private fun place(provider: Class<out AppWidgetProvider>, layout: Int, check: (View) -> Unit): View {
        // Creating the widget sends the update that launches the coroutine, so the view is checked
        // repeatedly until it passes.
        val id = widgets.createWidget(provider, layout)
        eventually { check(widgets.getViewFor(id)) }
        return widgets.getViewFor(id)
    }

    /** Saves customData as the customise screen does, for a date [days] from today. */
    private fun customise(widget: String, days: Long) {
        val date = LocalDate.now().plusDays(days)
        // commit rather than apply, so the values are written before any widget update reads them.
        context.getSharedPreferences("customData", 0).edit().putBoolean("turnOnCustomization", true)
            .putString("widgetName", widget).putString("customTitle", "生日")
            .putInt("year", date.year).putInt("month", date.monthValue).putInt("date", date.dayOfMonth)
            .putString("widget41Tip1", "明天见").putString("widget41Tip2", "今天见")
            .putString("widget22Tip1_1", "明").putString("widget22Tip1_2", "见1")
            .putString("widget22Tip2_1", "今").putString("widget22Tip2_2", "见2").commit()
    }

    private fun View.waiting(name: String, days: String) {
        assertEquals(name, text(R.id.holidayName))
        assertEquals(days, text(R.id.nextHolidayDays))
        assertEquals(true, shows(R.id.waitLayout))
        assertEquals(false, shows(R.id.successLayout))
    }

    private fun View.success(name: String, tip: String) {
        assertEquals(name, text(R.id.holidayNameSuccess))
        assertEquals(tip, text(R.id.successText))
        assertEquals(true, shows(R.id.successLayout))
        assertEquals(false, shows(R.id.waitLayout))
    }

    /**
     * Each triple is a name, a start and an end in days from today; a start of 6 makes widget22
     * show 05, and a start of 9 makes widget41 show 8, one less than the start.
     */
    private fun periods(vararg periods: Triple<String, Long, Long>) {
        server.periods = periods.toList()
        server.write()
    }

    @Test
    fun widget41ShowsServerCountdown() {
        // Uses the stub's default data; that countdown also shows emoji_7 at a text size of 26.
        place(AppWidget::class.java, R.layout.app_widget) {
            it.waiting("国庆节", "19")
            assertEquals(R.drawable.emoji_7, it.emoji())
            assertEquals(26f, it.findViewById<TextView>(R.id.nextHolidayDays).textSize, 0f)
        }
    }

    @Test
    fun widget41OnHolidayAndDayBefore() {
        // A holiday that began yesterday and ends in two days is under way, so the success view
        // shows and the later 国庆节 is passed over.
        periods(Triple("春节", -1L, 2L), Triple("国庆节", 20L, 26L))
        place(AppWidget::class.java, R.layout.app_widget) { it.success("春节", "已经放假啦！") }

        periods(Triple("国庆节", 1L, 7L))
        // The expectation depends on today: on Saturday or Sunday, a holiday starting tomorrow
        // shows as 周末 instead.
        val weekend = LocalDate.now().dayOfWeek >= DayOfWeek.SATURDAY
        place(AppWidget::class.java, R.layout.app_widget) {
            if (weekend) it.success("周末", "已经放假啦！") else it.success("国庆节", "明天放假啦！")
            assertEquals(R.drawable.emoji_1, it.emoji())
            assertEquals(34f, it.findViewById<TextView>(R.id.nextHolidayDays).textSize, 0f)
        }
    }

    @Test
    fun widget41ShowsCustomCountdownAndTips() {
        // Custom dates 3, 11, 1 and 0 days ahead show 2, 10, the first tip and the second tip; the
        // text size is 34 for 2 and 24 for 10.
        customise("widget41", 3)
        place(AppWidget::class.java, R.layout.app_widget) {
            it.waiting("生日", "2")
            assertEquals(R.drawable.emoji_3, it.emoji())
            assertEquals(34f, it.findViewById<TextView>(R.id.nextHolidayDays).textSize, 0f)
        }
        customise("widget41", 11)
        place(AppWidget::class.java, R.layout.app_widget) {
            it.waiting("生日", "10")
            assertEquals(24f, it.findViewById<TextView>(R.id.nextHolidayDays).textSize, 0f)
        }
        customise("widget41", 1)
        place(AppWidget::class.java, R.layout.app_widget) { it.success("生日", "明天见") }
        customise("widget41", 0)
        place(AppWidget::class.java, R.layout.app_widget) { it.success("生日", "今天见") }
    }

    @Test
    fun customisationThatDoesNotApplyFallsBackToServer() {
        // A custom date in the past is ignored, and the server countdown shows.
        customise("widget41", -1)
        place(AppWidget::class.java, R.layout.app_widget) { it.waiting("国庆节", "19") }
        customise("widget22", -1)
        place(AppWidgetCommon22::class.java, R.layout.app_widget_common22) { it.waiting("国庆节", "19") }
        // Customisation saved under the other widget's name does not apply either.
        customise("widget22", 5)
        place(AppWidget::class.java, R.layout.app_widget) { it.waiting("国庆节", "19") }
        customise("widget41", 5)
        place(AppWidgetCommon22::class.java, R.layout.app_widget_common22) { it.waiting("国庆节", "19") }
    }

    @Test
    fun widget22ShowsServerDataWithDefaultBackground() {
        // widget22 pads the countdown to two digits: a start of 6 shows 05.
        periods(Triple("国庆节", 6L, 12L))
        place(AppWidgetCommon22::class.java, R.layout.app_widget_common22) {
            it.waiting("国庆节", "05")
            assertEquals(R.drawable.emoji_6, it.emoji())
            assertEquals(true, it.shows(R.id.default_bg_wait))
            assertEquals(false, it.shows(R.id.custom_bg))
            // Default colours: a white countdown and 0xff222222 for the side text.
            assertEquals(0xffffffff.toInt(), it.findViewById<TextView>(R.id.nextHolidayDays).currentTextColor)
            assertEquals(0xff222222.toInt(), it.findViewById<TextView>(R.id.wait_left_text).currentTextColor)
        }
    }

    @Test
    fun widget22ShowsCustomCountdownAndTips() {
        customise("widget22", 3)
        place(AppWidgetCommon22::class.java, R.layout.app_widget_common22) { it.waiting("生日", "02") }
        customise("widget22", 13)
        place(AppWidgetCommon22::class.java, R.layout.app_widget_common22) { it.waiting("生日", "12") }
        customise("widget22", 1)
        place(AppWidgetCommon22::class.java, R.layout.app_widget_common22) {
            // On the day before, the first tip pair appears as smallTxt 明 and successText 见1, over
            // the success background.
            it.success("生日", "见1")
            assertEquals("明", it.text(R.id.smallTxt))
            assertEquals(true, it.shows(R.id.default_bg_success))
            assertEquals(false, it.shows(R.id.default_bg_wait))
        }
        // On the day itself, the second tip pair, 今 and 见2, is used.
        customise("widget22", 0)
        place(AppWidgetCommon22::class.java, R.layout.app_widget_common22) {
            it.success("生日", "见2")
            assertEquals("今", it.text(R.id.smallTxt))
        }
    }

    @Test
    fun widget22ShowsCustomBackgroundInChosenColour() {
        val image = File(context.filesDir, "bg.png")
        // An 8 by 8 PNG in the app's files directory, for the saved background path to point at.
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // textColor black maps to 0xff222222 and white to 0xffffffff, applied to both texts.
        for ((colour, expected) in listOf("black" to 0xff222222.toInt(), "white" to 0xffffffff.toInt())) {
            context.getSharedPreferences("customBgData", 0).edit().putBoolean("turnOnCustomization", true)
                .putString("widgetName", "widget22").putString("textColor", colour)
                .putString("mImageUri", image.path).commit()
            place(AppWidgetCommon22::class.java, R.layout.app_widget_common22) {
                it.waiting("国庆节", "19")
                assertEquals(true, it.shows(R.id.custom_bg))
                assertEquals(false, it.shows(R.id.default_bg_wait))
                assertEquals(expected, it.findViewById<TextView>(R.id.nextHolidayDays).currentTextColor)
                assertEquals(expected, it.findViewById<TextView>(R.id.wait_left_text).currentTextColor)
            }
        }
    }

    /**
     * The resource name of the root view's id, which tells which layout was inflated.
     */
    private fun View.layoutName() = context.resources.getResourceEntryName(id)

    @Test
    fun legalHolidayWidgetPicksLayoutAndState() {
        // The layout depends on the holiday name, with 中秋节 and 春节 both using zq_layout; a start of
        // 12 shows 11.
        for ((name, layout) in listOf("中秋节" to "zq_layout", "国庆节" to "gq_layout", "元旦节" to "yd_layout", "春节" to "zq_layout")) {
            periods(Triple(name, 12L, 14L))
            place(LegalHolidayWidget22::class.java, R.layout.zq_layout) {
                assertEquals("11", it.text(R.id.days))
                assertEquals(layout, it.layoutName())
                assertEquals(true, it.shows(R.id.wait_layout))
                assertEquals(false, it.shows(R.id.success_bg))
            }
        }
        periods(Triple("国庆节", 4L, 10L))
        // Single-digit countdowns are zero-padded: a start of 4 shows 03.
        place(LegalHolidayWidget22::class.java, R.layout.zq_layout) { assertEquals("03", it.text(R.id.days)) }
        periods(Triple("国庆节", 1L, 7L))
        // On the day before, tips_small reads 明天 and the success layout replaces the countdown.
        place(LegalHolidayWidget22::class.java, R.layout.zq_layout) {
            assertEquals("明天", it.text(R.id.tips_small))
            assertEquals(true, it.shows(R.id.success_layout))
            assertEquals(false, it.shows(R.id.wait_layout))
        }
        // A holiday starting today is under way: it shows 已经, its own yd_layout and the success
        // background, and the later 国庆节 is passed over.
        periods(Triple("元旦节", 0L, 2L), Triple("国庆节", 30L, 36L))
        place(LegalHolidayWidget22::class.java, R.layout.zq_layout) {
            assertEquals("已经", it.text(R.id.tips_small))
            assertEquals("yd_layout", it.layoutName())
            assertEquals(true, it.shows(R.id.success_bg))
        }
    }

    @Test
    fun serverAnsweringWithoutJsonLeavesWidgetsRunning() {
        // The stub is stopped, and a handler answering without JSON serves on port 8084 instead.
        server.stub.stop()
        val crashes = uncaught {
            serving(8084, ::notJson) {
                // Enabling and placing all three kinds makes each of their server requests meet
                // the bad answer.
                context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(context, AppWidget::class.java))
                widgets.createWidget(AppWidget::class.java, R.layout.app_widget)
                widgets.createWidget(AppWidgetCommon22::class.java, R.layout.app_widget_common22)
                widgets.createWidget(LegalHolidayWidget22::class.java, R.layout.zq_layout)
                // Gives the background coroutines time to fail before the main looper is drained.
                Thread.sleep(1_000)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // Any exception that reached an uncaught handler fails the test.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun widgetClickOpensMainActivity() {
        val views = listOf(
            place(AppWidget::class.java, R.layout.app_widget) { it.waiting("国庆节", "19") },
            place(AppWidgetCommon22::class.java, R.layout.app_widget_common22) { it.waiting("国庆节", "19") },
            place(LegalHolidayWidget22::class.java, R.layout.zq_layout) { assertEquals("19", it.text(R.id.days)) },
        )
        for (view in views) {
            // Each widget kind's click must start MainActivity.
            view.performClick()
            assertEquals(MainActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun firstWidgetReportsItsCodeAndUpdateStartsService() {
        // Enabling the first widget41 reports it to the stub; awaitMain waits until the stub has
        // counted it once.
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(context, AppWidget::class.java))
        awaitMain { server.stub.widgetCounts["widget41"] == 1 }

        widgets.createWidget(AppWidgetCommon22::class.java, R.layout.app_widget_common22)
        // Adding another widget starts the refresh service.
        assertEquals(AppWidgetService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
    }

    @Test
    fun serviceRefreshesWidgetsAtOnceAndPeriodically() {
        val id = widgets.createWidget(AppWidget::class.java, R.layout.app_widget)
        eventually { widgets.getViewFor(id).waiting("国庆节", "19") }
        periods(Triple("春节", 9L, 12L))
        // Creating the service refreshes at once: a start of 9 shows 8.
        Robolectric.buildService(AppWidgetService::class.java).create()
        eventually { widgets.getViewFor(id).waiting("春节", "8") }
        periods(Triple("春节", 5L, 12L))
        // Advancing the main looper's clock by one INTERVAL runs the reposted refresh, so a start
        // of 5 shows 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppWidgetService.INTERVAL))
        eventually { widgets.getViewFor(id).waiting("春节", "4") }
    }

    @Test
    fun mainScreenStartRefreshesWidgets() {
        val id = widgets.createWidget(AppWidget::class.java, R.layout.app_widget)
        eventually { widgets.getViewFor(id).waiting("国庆节", "19") }
        periods(Triple("春节", 9L, 12L))
        // Starting the main screen also refreshes the placed widgets.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        eventually { widgets.getViewFor(id).waiting("春节", "8") }
    }
}
