/*
 * Refreshes every placed instance of three home-screen widget types and makes sure the background
 * widget service is running. For each provider class it asks AppWidgetManager for the placed ids
 * and launches one GlobalScope coroutine per id, which calls that widget type's update function.
 * The coroutines are not awaited, so updateAllWidgets returns before any widget has been redrawn.
 * After scheduling them, it scans the running services for AppWidgetService by class name and
 * starts the service only if no match is found.
 */
package app.update.util

import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.widget.updateHolidayWidget
import app.widget.updateWidget22
import app.widget.updateWidget41
import com.example.myapplication.services.AppWidgetService
import com.example.myapplication.widgets.AppWidget
import com.example.myapplication.widgets.AppWidgetCommon22
import com.example.myapplication.widgets.LegalHolidayWidget22
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object WidgetUpdater {

    /**
     * 此函数用于更新应用中所有的小部件
     *
     * @param context 应用的上下文，用于获取系统服务和访问资源
     * @return 无返回值
     */
    fun updateAllWidgets(context: Context) {
        // 获取AppWidgetManager实例，用于管理小部件
        val appWidgetManager = AppWidgetManager.getInstance(context)

        // 获取AppWidget小部件的ID列表
        val appWidgetIds41 = appWidgetManager.getAppWidgetIds(
            ComponentName(context, AppWidget::class.java)
        )
        for (appWidgetId in appWidgetIds41) {
            // GlobalScope.launch with no dispatcher runs on Dispatchers.Default, so the three
            // loops' updates may run concurrently; an empty id array launches nothing.
            GlobalScope.launch {
                updateWidget41(context, appWidgetManager, appWidgetId)
            }
        }

        // 获取2x2小部件的ID列表
        val appWidgetIds22 = appWidgetManager.getAppWidgetIds(
            ComponentName(context, AppWidgetCommon22::class.java)
        )
        for (appWidgetId in appWidgetIds22) {
            GlobalScope.launch {
                updateWidget22(context, appWidgetManager, appWidgetId)
            }
        }

        // 获取法定节假日2x2小部件的ID列表
        val appWidgetIdsLegalHoliday = appWidgetManager.getAppWidgetIds(
            ComponentName(context, LegalHolidayWidget22::class.java)
        )
        for (appWidgetId in appWidgetIdsLegalHoliday) {
            GlobalScope.launch {
                updateHolidayWidget(context, appWidgetManager, appWidgetId)
            }
        }

        // 获取ActivityManager实例，用于管理应用的活动和服务
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 获取正在运行的服务列表
        val runningServices = activityManager.getRunningServices(40)
        // 标记AppWidgetService是否已经在运行
        var isServiceRunning = false
        // 遍历正在运行的服务，检查AppWidgetService是否已启动
        runningServices.forEach {
            // The match is on the fully qualified class-name string, so it only stays correct
            // while AppWidgetService keeps that package and name; only the up to 40 services that
            // getRunningServices returns are checked.
            if (it.service.className == "com.example.myapplication.services.AppWidgetService") {
                isServiceRunning = true
                // This labelled return only ends the lambda for the current element; forEach still
                // visits the remaining services, and the flag stays true.
                return@forEach
            }
        }

        // 如果AppWidgetService未启动，则启动它
        if (!isServiceRunning) {
            val serviceIntent = Intent(context, AppWidgetService::class.java)
            // If the service was running but not found in the scan, startService reuses the
            // existing instance and delivers another start command.
            context.startService(serviceIntent)
        }
    }
}
