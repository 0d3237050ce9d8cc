package app.widget

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.Holiday.application.R
import com.example.myapplication.widgets.AppWidget
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubServer
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    @get:Rule
    val server = StubServer()

    private val context = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(context))

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun widget41ShowsNextHoliday() {
        val id = widgets.createWidget(AppWidget::class.java, R.layout.app_widget)
        awaitMain { text(widgets.getViewFor(id), R.id.holidayName) == "国庆节" }
        val view = widgets.getViewFor(id)
        assertEquals("19", text(view, R.id.nextHolidayDays))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.waitLayout).visibility)
    }
}
