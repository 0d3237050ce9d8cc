/*
 * Builds MainActivity from a launcher intent, waits for an update dialog and carries on if none
 * comes, then prints the visible texts of the main screen, of any dialog and of each placed
 * widget. shown walks the view tree depth-first, collecting TextView texts and skipping every
 * branch that is not VISIBLE. Each widget is printed only after its texts hold a digit or one of
 * two given words, so that what is printed is the redrawn widget rather than the bare layout.
 */
package launcher

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.Holiday.application.R
import com.example.myapplication.MainActivity
import com.example.myapplication.widgets.AppWidget
import com.example.myapplication.widgets.AppWidgetCommon22
import com.example.myapplication.widgets.LegalHolidayWidget22
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testing.awaitMain

/**
 * The host's part of a start, against a stub server that is already running: launches MainActivity
 * as the launcher does, places one of each widget as a home screen does, and prints what they show.
 * Not a test; README says how to run it.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    /** The texts of the visible views under [view], in layout order. */
    private fun shown(view: View): List<String> = when {
        // A hidden view drops its whole subtree, since nothing under it can be seen.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.Holiday.application", MainActivity::class.java.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // runCatching swallows the timeout from awaitMain when no dialog appears, for instance
        // when the server offers no newer release.
        runCatching { awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null } }
        println("main screen: " + shown(activity.window.decorView).joinToString(" | "))
        ShadowAlertDialog.getLatestAlertDialog()?.let {
            println("dialog: " + shadowOf(it).title + " - " + shadowOf(it).message)
        }
        val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        listOf(
            "4x1" to widgets.createWidget(AppWidget::class.java, R.layout.app_widget),
            "2x2" to widgets.createWidget(AppWidgetCommon22::class.java, R.layout.app_widget_common22),
            "statutory 2x2" to widgets.createWidget(LegalHolidayWidget22::class.java, R.layout.zq_layout),
        ).forEach { (name, id) ->
            awaitMain { shown(widgets.getViewFor(id)).any { it.any(Char::isDigit) || it == "明天" || it == "已经" } }
            val view = widgets.getViewFor(id)
            // Names the layout entry of the widget's root view next to the texts.
            println("$name widget (${view.resources.getResourceEntryName(view.id)}): " + shown(view).joinToString(" "))
        }
    }
}
