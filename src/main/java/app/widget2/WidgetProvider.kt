/*
 * Provides a base widget provider that is parameterised by a widget code. onUpdate ignores the
 * given ids and only makes sure AppWidgetService is running, using the same class-name scan over
 * up to 40 running services as WidgetUpdater. onEnabled runs when the first instance of a provider
 * type is placed. It then reports widgetCode through WidgetCountUpload on the IO dispatcher,
 * inside a fire-and-forget GlobalScope coroutine.
 */
package app.widget2

import android.app.ActivityManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.update.util.WidgetCountUpload
import com.example.myapplication.services.AppWidgetService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

open class WidgetProvider(private val widgetCode: String) : AppWidgetProvider() {

    /**
     * 小部件更新时调用的方法。
     * 当有小部件被创建或更新时，系统会调用此方法。
     *
     * @param context 上下文，用于获取系统服务和启动服务。
     * @param appWidgetManager AppWidgetManager 实例，用于管理小部件。
     * @param appWidgetIds 需要更新的小部件 ID 数组。
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // 获取 ActivityManager 实例
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // 获取最多 40 个正在运行的服务
        val runningServices = activityManager.getRunningServices(40)
        // The flag stays false unless a running service's class name matches exactly.
        var isServiceRunning = false

        // 检查 AppWidgetService 是否正在运行
        runningServices.forEach {
            if (it.service.className == "com.example.myapplication.services.AppWidgetService") {
                isServiceRunning = true
                // This exits only the current lambda call; the remaining services are still
                // iterated without changing the result.
                return@forEach
            }
        }

        // 如果 AppWidgetService 未运行，则启动它
        if (!isServiceRunning) {
            val serviceIntent = Intent(context, AppWidgetService::class.java)
            // The service is started from a broadcast callback, so the start happens each time an
            // update arrives while the scan finds no match.
            context.startService(serviceIntent)
        }
    }

    /**
     * 当此类型的第一个小部件被创建时调用的方法。
     *
     * @param context 上下文，用于访问应用资源。
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        // 使用协程在默认线程中执行任务
        GlobalScope.launch {
            // 在 IO 线程中执行网络请求
            val result = GlobalScope.async(Dispatchers.IO) {
                // Here `this` is the async coroutine's own scope, which is passed to the upload
                // along with the widget code. The outer launch only awaits the result and discards
                // it.
                WidgetCountUpload(widgetCode, null).invoke(this, null)
            }
            // 等待网络请求完成
            result.await()
        }
    }
}
