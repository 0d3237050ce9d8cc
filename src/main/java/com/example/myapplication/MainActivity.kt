/*
 * Sets up the app's main screen and starts its background work. In onCreate it shows the version
 * label, uploads device details off the main thread, sets the battery-optimization switch and
 * gives each card a click listener. In onStart it refreshes all widgets in the background and runs
 * the update check on the main thread, which shows a dialog when a newer version is reported. All
 * coroutines run in GlobalScope, so none are cancelled when the activity is destroyed.
 */
package com.example.myapplication

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.update.util.AppUpdater
import app.update.util.DeviceInfoUploadAction
import app.update.util.DeviceInfoUploader
import app.update.util.UpdateCheckAction
import app.update.util.WidgetUpdater
import app.widget.AboutClickListener
import app.widget.BackGroundActivityClickListener
import app.widget.BatteryOptimizationListener
import app.widget.CustomActivityClickListener
import app.widget.DialogCancelListener
import app.widget.HowToUseClickListener
import app.widget.UpdateDialogListener
import base.ui.activity.BaseActivity
import com.Holiday.application.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {
    companion object{
        @JvmStatic
        suspend fun checkForUpdate(activity:MainActivity,context: Context) {

            // The same updater is passed as both first arguments of the check and later to the
            // update button's listener, so the dialog works with the object the check used.
            val appUpdater = AppUpdater(context)

            // The check runs on the IO pool while this function suspends, and resumes on the
            // caller's dispatcher. A null response or a missing "data" map ends the check with no
            // dialog.
            var responseMap =GlobalScope.async(Dispatchers.IO){
                 UpdateCheckAction(appUpdater,appUpdater, null).invoke(this, null)
            }.await() as Map<*,*>?
            var dataMap =responseMap?.get("data") as Map<*,*>? ?: return

            // 检测到版本更新
            if (dataMap["isUpdate"] as Boolean) { // 显示更新对话框
                // Both casts in this block are unchecked at runtime, so a missing or wrongly typed
                // "isUpdate" or "updateLog" value throws and ends the check with no dialog.
                val updateLog = dataMap["updateLog"] as String

                // Building and showing the dialog here relies on the caller being on the main
                // thread, as onStart arranges, and on the context being an activity, since a
                // dialog needs a window to attach to.
                AlertDialog.Builder(context).run {
                    setTitle("应用有新版本")
                    setMessage(updateLog)
                    setNegativeButton(
                        "取消",
                        DialogCancelListener()
                    )// 点击更新
                    setPositiveButton(
                        "更新",
                        UpdateDialogListener(context, activity, dataMap as Map<String, Any?>, appUpdater)
                    )
                    create().show()
                }
            }
            }}


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // versionName is nullable, and a null value shows as "vnull" in the label.
        val versionName = packageInfo.versionName
        // 获取 TextView 并显示版本号
        val textView = findViewById<TextView>(R.id.app_version)
        textView.text = ("v$versionName")

        val context = this
        // With no dispatcher given, this runs on Dispatchers.Default: the device fields are read
        // there and only the upload moves to IO. Its result is awaited but not used.
        GlobalScope.launch{
            val deviceInfoReporter = DeviceInfoUploader(context)
            val deviceId = Settings.Secure.getString(deviceInfoReporter.context.contentResolver, Settings.Secure.ANDROID_ID)
            val model: String = Build.MODEL
            val brand: String = Build.BRAND
            val androidSDK = Build.VERSION.SDK_INT // 安卓sdk版本
            val androidVersion = Build.VERSION.RELEASE // 安卓版本
            val osName = Build.DISPLAY // 系统名称
            GlobalScope.async(Dispatchers.IO) {     // 启动一个协程在IO线程池中执行
                DeviceInfoUploadAction(
                    deviceId,
                    model,
                    brand,
                    androidSDK,
                    androidVersion,
                    osName,
                    deviceInfoReporter, null).invoke(this, null)
            }.await() // 使用await()等待协程的结果
        }

        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // 检查是否忽略电池优化
        // The switch starts from the current exemption state, and its listener handles later
        // changes.
        val isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName)
        val switchBack = findViewById<Switch>(R.id.switchBack)
        switchBack.isChecked = isIgnoringBatteryOptimizations
        // The listener is set after isChecked, so setting the initial state does not trigger it.
        switchBack.setOnCheckedChangeListener(BatteryOptimizationListener(this))
        // 找到卡片视图并设置点击事件
        val customBtnView = findViewById<CardView>(R.id.customBtnView)
        // Each card listener gets this activity, so it can start screens and show UI from it.
        customBtnView.setOnClickListener(CustomActivityClickListener(this))
        val useBtnView = findViewById<CardView>(R.id.useBtnView)
        useBtnView.setOnClickListener(HowToUseClickListener(this))
        val toAboutView = findViewById<CardView>(R.id.toAboutBtnView)
        toAboutView.setOnClickListener(AboutClickListener(this))
        val customBgBtnView = findViewById<CardView>(R.id.customBgBtnView)
        customBgBtnView.setOnClickListener(BackGroundActivityClickListener(this))
    }

    override fun onStart() {
        super.onStart()

        val context: Context = this
        // This runs on Dispatchers.Default at the same time as the update check below, so the two
        // have no set order.
        GlobalScope.launch{
            WidgetUpdater.updateAllWidgets(applicationContext)
        }

        // 更新对话框必须在主线程中显示
        GlobalScope.launch(Dispatchers.Main){
           // The activity and context are the same object here.
           MainActivity.checkForUpdate(this@MainActivity,context)
        }
    }


    public fun openActivity(activityClass: BaseActivity) {
        // The intent targets the runtime class of the instance passed, so the caller needs an
        // existing instance of the activity it wants to open.
        val intent = Intent(this, activityClass::class.java)
        startActivity(intent)
    }


}
