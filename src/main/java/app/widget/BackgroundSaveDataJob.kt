/*
 * Refreshes all widgets by passing the activity, as a Context, to WidgetUpdater.
 */
package app.widget

import app.update.util.WidgetUpdater
import com.example.myapplication.BackGroundActivity

fun saveBackgroundData(activity: BackGroundActivity) {
    // 使用WidgetUpdater更新所有小部件
    WidgetUpdater.updateAllWidgets(activity)
}
