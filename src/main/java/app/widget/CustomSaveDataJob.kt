/*
 * Refreshes all widgets by passing the application context, not the activity, so the background
 * coroutines hold the long-lived context.
 */
package app.widget

import app.update.util.WidgetUpdater
import com.example.myapplication.CustomActivity

fun saveCustomData(activity: CustomActivity) {
    val applicationContext = activity.applicationContext
    WidgetUpdater.updateAllWidgets(applicationContext)
}
