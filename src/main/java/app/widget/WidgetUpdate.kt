/*
 * Builds RemoteViews for several home-screen holiday countdown widgets and pushes each one to
 * AppWidgetManager under the given widget id. The custom widgets (updateWidget22, updateWidget41)
 * read a user title, a target date and tip texts from the "customData" preferences, then count the
 * days to that date. They fall back to server data through fillHolidayViews or updateDefaultWidget
 * in three cases: customization is off, it is aimed at the other widget, or the date is already
 * past. updateHolidayWidget picks a themed layout from the holiday name returned by two server
 * lookups. Each pushed view opens MainActivity on tap, with the widget id as an extra.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.update.util.LatestHolidayInfoAction
import app.update.util.TodayInfo
import com.Holiday.application.R
import com.example.myapplication.MainActivity
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

// 更新自定义节日小组件
suspend fun updateWidget22(context: Context, widgetManager: AppWidgetManager, widgetId: Int) {
    // The one RemoteViews that both the custom branch and fillHolidayViews write into; the
    // background and click setup below add to it, and it is pushed once at the end.
    val appWidgetView = RemoteViews(context.packageName, R.layout.app_widget_common22)

    // 读取自定义数据
    val prefs = context.getSharedPreferences("customData", Context.MODE_PRIVATE)
    val turnOnCustomization = prefs.getBoolean("turnOnCustomization", false)
    val widgetName = prefs.getString("widgetName", "").toString()
    val prefs2 = context.getSharedPreferences("customData", Context.MODE_PRIVATE)
    val year2 = prefs2.getInt("year", 2020)
    val month2 = prefs2.getInt("month", 2)
    val dayOfMonth2 = prefs2.getInt("date", 2)
    val currentDate2 = LocalDate.now()
    // Builds a string such as "2020-2-2" from the stored parts, or from the defaults when nothing
    // is saved; pattern yyyy-M-d accepts one- or two-digit month and day, and an impossible value
    // such as month 13 makes parse throw.
    val specifiedDate2 = LocalDate.parse("$year2-$month2-$dayOfMonth2", DateTimeFormatter.ofPattern("yyyy-M-d"))
    val daysDifference2 = ChronoUnit.DAYS.between(currentDate2, specifiedDate2).toInt()
    // nextHolidayNum is the gap in days minus one: a target three days ahead gives 3 - 1 = 2, a
    // target of today gives -1, and a target of yesterday gives -2.
    val nextHolidayNum = daysDifference2 - 1
    // The custom view is therefore shown up to and including the target day; from the day after,
    // old is true and the server-driven fill is used instead.
    val old =  nextHolidayNum < -1 // 相差节日天数，大于等于-1，代表真的放了，或者是还没到放的天数
    // All three must hold: customization on, the saved settings aimed at "widget22" rather than
    // another widget, and the target not yet past.
    if (turnOnCustomization && widgetName == "widget22" && !old) {
        val prefs3 = context.getSharedPreferences("customData", Context.MODE_PRIVATE)
        val customTitle = prefs3.getString("customTitle", "").toString()
        val year = prefs3.getInt("year", 2020)
        val month = prefs3.getInt("month", 2)
        val dayOfMonth = prefs3.getInt("date", 2)
        // The tips pair up: the Tip1 texts show the day before the target ("明天", tomorrow) and the
        // Tip2 texts on the target day ("已经", already); the defaults apply when unset.
        val widget22Tip1_1 = prefs3.getString("widget22Tip1_1", "明天").toString()
        val widget22Tip1_2 = prefs3.getString("widget22Tip1_2", "放假啦!").toString()
        val widget22Tip2_1 = prefs3.getString("widget22Tip2_1", "已经").toString()
        val widget22Tip2_2 = prefs3.getString("widget22Tip2_2", "放假啦!").toString()

        val currentDate = LocalDate.now()
        // Recomputes the same count from the same preferences; this nextHolidayNum shadows the
        // outer one and is at least -1 here because of the old check.
        val specifiedDate = LocalDate.parse("$year-$month-$dayOfMonth", DateTimeFormatter.ofPattern("yyyy-M-d"))
        val daysDifference = ChronoUnit.DAYS.between(currentDate, specifiedDate).toInt()
        val nextHolidayNum = daysDifference - 1
        val resources: Resources = context.resources
        // Emoji chosen by days left: 6 or more gives emoji_7, each smaller count one image lower
        // (4 gives emoji_5), and 0 or -1 give emoji_1.
        val bitmap = if (nextHolidayNum >= 6) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_7)
        } else if (nextHolidayNum == 5) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_6)
        } else if (nextHolidayNum == 4) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_5)
        } else if (nextHolidayNum == 3) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_4)
        } else if (nextHolidayNum == 2) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_3)
        } else if (nextHolidayNum == 1) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_2)
        } else {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_1)
        }
        appWidgetView.setImageViewBitmap(R.id.emoji, bitmap)
        // -1 means the target is today, so the success layout and its background replace the
        // waiting ones and the Tip2 texts are shown.
        if (nextHolidayNum == -1) {
            // 已经放假了
            appWidgetView.setViewVisibility(R.id.successLayout, View.VISIBLE)
            appWidgetView.setViewVisibility(R.id.waitLayout, View.GONE)
            appWidgetView.setTextViewText(R.id.holidayNameSuccess, customTitle)
            appWidgetView.setTextViewText(R.id.smallTxt, widget22Tip2_1)
            appWidgetView.setTextViewText(R.id.successText, widget22Tip2_2)
            appWidgetView.setViewVisibility(R.id.default_bg_success, View.VISIBLE)
            appWidgetView.setViewVisibility(R.id.default_bg_wait, View.GONE)
        } else if (nextHolidayNum == 0) {
            // 明天放假
            appWidgetView.setViewVisibility(R.id.successLayout, View.VISIBLE)
            appWidgetView.setViewVisibility(R.id.waitLayout, View.GONE)
            appWidgetView.setTextViewText(R.id.holidayNameSuccess, customTitle)
            appWidgetView.setTextViewText(R.id.smallTxt, widget22Tip1_1)
            appWidgetView.setTextViewText(R.id.successText, widget22Tip1_2)
            appWidgetView.setViewVisibility(R.id.default_bg_success, View.VISIBLE)
            appWidgetView.setViewVisibility(R.id.default_bg_wait, View.GONE)
        } else {
            // Two or more days left: waiting layout and waiting background, with the title next to
            // the count.
            appWidgetView.setViewVisibility(R.id.successLayout, View.GONE)
            appWidgetView.setViewVisibility(R.id.waitLayout, View.VISIBLE)
            appWidgetView.setTextViewText(R.id.holidayName, customTitle)
            appWidgetView.setViewVisibility(R.id.default_bg_success, View.GONE)
            appWidgetView.setViewVisibility(R.id.default_bg_wait, View.VISIBLE)
            // Pads one-digit counts to two characters, so 2 shows as "02" and 12 as "12".
            val nextHolidayNumText = if (nextHolidayNum >= 10) nextHolidayNum.toString() else "0$nextHolidayNum"
            appWidgetView.setTextViewText(R.id.nextHolidayDays, nextHolidayNumText)
        }
    } else {
        // Writes server data into the same views. If fillHolidayViews gets no response it returns
        // without touching them, and the layout's defaults are still pushed below.
        fillHolidayViews(appWidgetView,context)
    }



    // 读取自定义背景数据
    val customBgPrefs = context.getSharedPreferences("customBgData", Context.MODE_PRIVATE)
    // Background settings reuse the key name "turnOnCustomization" but live in the separate
    // "customBgData" preferences, so they switch on independently of the text customization.
    val turnOnCustomBg = customBgPrefs.getBoolean("turnOnCustomization", false)
    val widgetName2 = customBgPrefs.getString("widgetName", "").toString()

    // Only the "widget22" name enables a custom background; any other value takes the else branch
    // with the default colours.
    if (turnOnCustomBg && widgetName2 == "widget22") {
        val customBgPrefs2 = context.getSharedPreferences("customBgData", Context.MODE_PRIVATE)
        val bgPath = customBgPrefs2.getString("mImageUri", "").toString()
        if (bgPath != "") {
            val fileUri = Uri.fromFile(File(bgPath))
            // A missing or unreadable file makes openInputStream throw, which ends the update
            // before anything is pushed.
            val fdis = context.getContentResolver().openInputStream(fileUri)
            val bitmap22 = fdis.use { BitmapFactory.decodeStream(it) }
            // Hides both default backgrounds, whichever one the layout branch above turned on, so
            // only the decoded image shows behind the text.
            appWidgetView.setViewVisibility(R.id.default_bg_wait, View.GONE)
            appWidgetView.setViewVisibility(R.id.default_bg_success, View.GONE)
            appWidgetView.setViewVisibility(R.id.custom_bg, View.VISIBLE)
            appWidgetView.setImageViewBitmap(R.id.custom_bg, bitmap22)
            // "black" darkens all five labels and "white" whitens them. "default" keeps the mixed
            // scheme of the else branch below. Any other value leaves the colours unchanged.
            val textColor = customBgPrefs2.getString("textColor", "default").toString()
            // 调整字体颜色
            if (textColor == "black"){
                appWidgetView.setTextColor(R.id.wait_left_text, Color.parseColor("#222222"))
                appWidgetView.setTextColor(R.id.nextHolidayDays, Color.parseColor("#222222"))
                appWidgetView.setTextColor(R.id.wait_day_text, Color.parseColor("#222222"))
                appWidgetView.setTextColor(R.id.smallTxt, Color.parseColor("#222222"))
                appWidgetView.setTextColor(R.id.successText, Color.parseColor("#222222"))
            }else if (textColor == "white"){
                appWidgetView.setTextColor(R.id.wait_left_text, Color.parseColor("#ffffff"))
                appWidgetView.setTextColor(R.id.nextHolidayDays, Color.parseColor("#ffffff"))
                appWidgetView.setTextColor(R.id.wait_day_text, Color.parseColor("#ffffff"))
                appWidgetView.setTextColor(R.id.smallTxt, Color.parseColor("#ffffff"))
                appWidgetView.setTextColor(R.id.successText, Color.parseColor("#ffffff"))
            }else if (textColor == "default") {
                appWidgetView.setTextColor(R.id.wait_left_text, Color.parseColor("#222222"))
                appWidgetView.setTextColor(R.id.nextHolidayDays, Color.parseColor("#ffffff"))
                appWidgetView.setTextColor(R.id.wait_day_text, Color.parseColor("#222222"))
                appWidgetView.setTextColor(R.id.smallTxt, Color.parseColor("#222222"))
                appWidgetView.setTextColor(R.id.successText, Color.parseColor("#ffffff"))
            }
        }
    }else {
        // Without a custom background the two highlighted labels, nextHolidayDays and successText,
        // are white and the rest dark.
        appWidgetView.setViewVisibility(R.id.custom_bg, View.GONE)
        // 调整字体颜色
        appWidgetView.setTextColor(R.id.wait_left_text, Color.parseColor("#222222"))
        appWidgetView.setTextColor(R.id.nextHolidayDays, Color.parseColor("#ffffff"))
        appWidgetView.setTextColor(R.id.wait_day_text, Color.parseColor("#222222"))
        appWidgetView.setTextColor(R.id.smallTxt, Color.parseColor("#222222"))
        appWidgetView.setTextColor(R.id.successText, Color.parseColor("#ffffff"))
    }

    // 添加点击事件
    val intent = Intent(context, MainActivity::class.java)
    intent.putExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId
    )

    // This Android intent flag is required to start an Activity
    // from an application context.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

    // Every widget uses request code 0 and the same MainActivity intent. Extras are not part of
    // PendingIntent matching, so all widgets share one PendingIntent, and FLAG_UPDATE_CURRENT
    // writes the latest widget id into it.
    val widgetPendingIntent = PendingIntent.getActivity(
        context,
        // A different request code will result in a different pending intent.
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT,
    )
    appWidgetView.setOnClickPendingIntent(R.id.appWidgetBody, widgetPendingIntent)
    // The only push in this function; an exception earlier leaves the widget showing its previous
    // views.
    widgetManager.updateAppWidget(widgetId, appWidgetView)

}


/**
 * Custom countdown for layout app_widget with the same preference checks and day count as
 * updateWidget22. It uses single-string tips, no zero padding, a smaller font for two-digit counts
 * and no custom background. When the custom view does not apply, it hands the whole update to
 * updateDefaultWidget.
 */
suspend fun updateWidget41(context: Context, widgetManager: AppWidgetManager, widgetId: Int) {
    // 读取自定义数据
    val prefs = context.getSharedPreferences("customData", Context.MODE_PRIVATE)
    val turnOnCustomization = prefs.getBoolean("turnOnCustomization", false)
    val widgetName = prefs.getString("widgetName", "").toString()
    val prefs2 = context.getSharedPreferences("customData", Context.MODE_PRIVATE)
    val year2 = prefs2.getInt("year", 2020)
    val month2 = prefs2.getInt("month", 2)
    val dayOfMonth2 = prefs2.getInt("date", 2)
    val currentDate2 = LocalDate.now()
    val specifiedDate2 = LocalDate.parse("$year2-$month2-$dayOfMonth2", DateTimeFormatter.ofPattern("yyyy-M-d"))
    val daysDifference2 = ChronoUnit.DAYS.between(currentDate2, specifiedDate2).toInt()
    val nextHolidayNum = daysDifference2 - 1
    val old =  nextHolidayNum < -1 // 相差节日天数，大于等于-1，代表真的放了，或者是还没到放的天数
    // Settings saved for "widget22" fail this check, so this widget then shows the default view.
    if (turnOnCustomization && widgetName == "widget41" && !old){
        val prefs3 = context.getSharedPreferences("customData", Context.MODE_PRIVATE)
        val customTitle = prefs3.getString("customTitle", "").toString()
        val year = prefs3.getInt("year", 2020)
        val month = prefs3.getInt("month", 2)
        val dayOfMonth = prefs3.getInt("date", 2)
        // Tip1 is shown the day before the target and Tip2 on the target day itself.
        val widget41Tip1 = prefs3.getString("widget41Tip1", "明天放假啦!").toString()
        val widget41Tip2 = prefs3.getString("widget41Tip2", "已经放假啦!").toString()
        val currentDate = LocalDate.now()
        val specifiedDate = LocalDate.parse("$year-$month-$dayOfMonth", DateTimeFormatter.ofPattern("yyyy-M-d"))
        val daysDifference = ChronoUnit.DAYS.between(currentDate, specifiedDate).toInt()
        val nextHolidayNum = daysDifference - 1
        // The view is built only on this branch; the fallback builds its own inside
        // updateDefaultWidget.
        val appWidgetView = RemoteViews(context.packageName, R.layout.app_widget)
        val resources: Resources = context.resources
        val bitmap = if (nextHolidayNum >= 6) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_7)
        } else if (nextHolidayNum == 5) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_6)
        } else if (nextHolidayNum == 4) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_5)
        } else if (nextHolidayNum == 3) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_4)
        } else if (nextHolidayNum == 2) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_3)
        } else if (nextHolidayNum == 1) {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_2)
        } else {
            BitmapFactory.decodeResource(resources, R.drawable.emoji_1)
        }

        appWidgetView.setImageViewBitmap(R.id.emoji, bitmap)
        // -1 is the target day and 0 the day before; both use the success layout and differ only
        // in the tip text.
        if (nextHolidayNum == -1) {
            appWidgetView.setViewVisibility(R.id.successLayout, View.VISIBLE)
            appWidgetView.setViewVisibility(R.id.waitLayout, View.GONE)
            appWidgetView.setTextViewText(R.id.holidayNameSuccess, customTitle)
            appWidgetView.setTextViewText(R.id.successText, widget41Tip2)
        } else if (nextHolidayNum == 0){
            appWidgetView.setViewVisibility(R.id.successLayout, View.VISIBLE)
            appWidgetView.setViewVisibility(R.id.waitLayout, View.GONE)
            appWidgetView.setTextViewText(R.id.holidayNameSuccess, customTitle)
            appWidgetView.setTextViewText(R.id.successText, widget41Tip1)
        }else {
            appWidgetView.setViewVisibility(R.id.successLayout, View.GONE)
            appWidgetView.setViewVisibility(R.id.waitLayout, View.VISIBLE)
            appWidgetView.setTextViewText(R.id.holidayName, customTitle)
            // No padding here, so 5 shows as "5".
            val nextHolidayNumText = nextHolidayNum.toString()
            appWidgetView.setTextViewText(R.id.nextHolidayDays, nextHolidayNumText)
        }

        // Applied after all three branches: 10 or more days use 24sp and fewer use 34sp, so 12
        // renders smaller than 9.
        appWidgetView.setTextViewTextSize(R.id.nextHolidayDays, TypedValue.COMPLEX_UNIT_SP, if (nextHolidayNum >= 10) 24f else 34f)

        // 添加点击事件
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId
        )

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        val widgetPendingIntent = PendingIntent.getActivity(
            context,
            // A different request code will result in a different pending intent.
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT,
        )
        appWidgetView.setOnClickPendingIntent(R.id.appWidgetBody, widgetPendingIntent)
        widgetManager.updateAppWidget(widgetId, appWidgetView)
    }else {
        // Falls back to the server-driven layout, which returns without pushing when TodayInfo
        // gives no data.
        updateDefaultWidget(context, widgetManager, widgetId)
    }
}


/**
 * Shows a themed countdown to the next holiday from two server calls. The latest-holiday lookup
 * supplies the name and date, and today's info overrides both when its daycode is 1.
 */
suspend fun updateHolidayWidget(context: Context, widgetManager: AppWidgetManager, widgetId: Int) {
    // The latest-holiday lookup runs on the IO dispatcher and is awaited, so this function
    // suspends until it returns. If "data" or "date" is missing or of another type, the casts
    // throw and nothing is pushed.
    // A null response (no server, or no JSON) ends it quietly.
    val res = GlobalScope.async(Dispatchers.IO){
        LatestHolidayInfoAction(null).invoke(this, null)
    }.await() as Map<String,Any>? ?: return
    val data = res["data"] as Map<String,Any>
    Log.e("res",data.toString())
    // A var because today's holiday name may replace it below.
    var holiday:Any? = data["holiday"]
    val currentDate = LocalDate.now()
    val specifiedDateString = data["date"] as CharSequence

    // Here the date must be zero-padded yyyy-MM-dd. The count is again the gap minus one, so a
    // holiday two days out gives 1.
    val specifiedDate = LocalDate.parse(specifiedDateString, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    val daysDifference = ChronoUnit.DAYS.between(currentDate, specifiedDate).toInt()
    val nextHolidayNum = daysDifference - 1
    var days = nextHolidayNum


    // A second request; a null result here also returns without pushing, even after the first call
    // succeeded.
    val res2 = TodayInfo().getData() as Map<String,Any>? ?: return
    val data2 = res2["data"] as Map<String,Any>
    Log.e("res2",data.toString())
    // toString turns a missing holiday into the text "null".
    val holiday2:Any = data2["holiday"].toString()
    val daycode:Int = (data2["daycode"] as Number).toInt()
    // 如果今天已经是节日
    if (daycode == 1){
        // -1 forces the already-on-holiday view below, and the layout follows today's holiday
        // instead of the upcoming one.
        days = -1
        holiday = holiday2
    }

    // 根据节日选择布局
    val appWidgetView: RemoteViews
    // The click is bound to bindView, so it must be the root id of whichever layout is inflated.
    // It starts at the zq_layout id to match both the first case and the fallback.
    var bindView:Int = R.id.zq_layout
    // Mid-Autumn Festival, National Day and New Year's Day each have a layout. holiday is Any?, so
    // == uses equals, and null or any other value lands on zq_layout.
    if (holiday == "中秋节") {
        appWidgetView = RemoteViews(context.packageName, R.layout.zq_layout)
    }else if (holiday == "国庆节") {
        appWidgetView = RemoteViews(context.packageName, R.layout.gq_layout)
        bindView = R.id.gq_layout
    }else if (holiday == "元旦节"){
        appWidgetView = RemoteViews(context.packageName, R.layout.yd_layout)
        bindView = R.id.yd_layout
    }else {
        appWidgetView = RemoteViews(context.packageName, R.layout.zq_layout)
    }

    // 添加点击事件
    bindClickIntent(context, appWidgetView, widgetId, bindView)
    // Reduces to days > 0: one or more days shows the waiting view, with 7 shown as "07".
    if (days != -1 && days != 0 && days > 0){
        appWidgetView.setViewVisibility(R.id.wait_layout , View.VISIBLE)
        appWidgetView.setViewVisibility(R.id.success_layout , View.GONE)
        appWidgetView.setViewVisibility(R.id.wait_bg , View.VISIBLE)
        appWidgetView.setViewVisibility(R.id.success_bg , View.GONE)
        val nextHolidayNumText = if (days >= 10) days.toString() else "0$days"
        appWidgetView.setTextViewText(R.id.days,nextHolidayNumText)
        widgetManager.updateAppWidget(widgetId, appWidgetView)
    }else if (days == 0) {
        // 明天放假
        appWidgetView.setViewVisibility(R.id.wait_layout , View.GONE)
        // 0 means the holiday starts tomorrow: the success view with "明天" (tomorrow) as the small
        // tip.
        appWidgetView.setViewVisibility(R.id.success_layout , View.VISIBLE)
        appWidgetView.setViewVisibility(R.id.wait_bg , View.GONE)
        appWidgetView.setViewVisibility(R.id.success_bg , View.VISIBLE)
        appWidgetView.setTextViewText(R.id.tips_small,"明天")
        widgetManager.updateAppWidget(widgetId, appWidgetView)
    }else {
        // Any negative count lands here, whether -1 from daycode 1 or a holiday date already
        // reached, and shows "已经" (already).
        appWidgetView.setViewVisibility(R.id.wait_layout , View.GONE)
        appWidgetView.setViewVisibility(R.id.success_layout , View.VISIBLE)
        appWidgetView.setViewVisibility(R.id.wait_bg , View.GONE)
        appWidgetView.setViewVisibility(R.id.success_bg , View.VISIBLE)
        appWidgetView.setTextViewText(R.id.tips_small,"已经")
        widgetManager.updateAppWidget(widgetId, appWidgetView)
    }
}

/**
 * Server-only view for layout app_widget, used when widget41 has no active customization. It takes
 * nextHolidayNum from TodayInfo as given, without the minus-one step the custom widgets apply. It
 * returns without pushing when the response is null.
 */
suspend fun updateDefaultWidget(context: Context, widgetManager: AppWidgetManager, widgetId: Int) {
    val appWidgetView = RemoteViews(context.packageName, R.layout.app_widget)
    val res = TodayInfo().getData() as Map<String,Any>? ?: return
    val data = res["data"] as Map<String,Any>
    Log.e("res",data.toString())
    // as String throws if nextHolidayName is missing, so the data map must carry it along with a
    // numeric daycode and nextHolidayNum.
    val nextHolidayName = data["nextHolidayName"] as String
    val holiday = data["holiday"].toString()
    val daycode = (data["daycode"] as Number).toInt()
    val nextHolidayNum = (data["nextHolidayNum"] as Number).toInt()
    // Same emoji scale as the custom widgets: 6 or more gives emoji_7, down to emoji_1 for 0 or
    // less.
    val bitmap = if (nextHolidayNum >= 6) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_7)
    } else if (nextHolidayNum == 5) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_6)
    } else if (nextHolidayNum == 4) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_5)
    } else if (nextHolidayNum == 3) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_4)
    } else if (nextHolidayNum == 2) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_3)
    } else if (nextHolidayNum == 1) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_2)
    } else {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_1)
    }
    appWidgetView.setImageViewBitmap(R.id.emoji, bitmap)
    appWidgetView.setTextViewText(R.id.holidayName,nextHolidayName)
    // Set before branching, so the waiting view needs no further calls; two-digit counts use 26sp,
    // others 34sp.
    appWidgetView.setTextViewText(R.id.nextHolidayDays,nextHolidayNum.toString())
    appWidgetView.setTextViewTextSize(R.id.nextHolidayDays, TypedValue.COMPLEX_UNIT_SP, if (nextHolidayNum >= 10) 26f else 34f)
    // Order matters here. A zero count means tomorrow only when daycode is 0, while daycode 1 or 2
    // overrides any count and shows the already-on-holiday view.
    if (nextHolidayNum == 0 && daycode == 0){
        appWidgetView.setViewVisibility(R.id.successLayout , View.VISIBLE)
        appWidgetView.setViewVisibility(R.id.waitLayout , View.GONE)
        appWidgetView.setTextViewText(R.id.holidayNameSuccess,nextHolidayName)
        appWidgetView.setTextViewText(R.id.successText,"明天放假啦！")
    }else if (daycode == 1 || daycode == 2) {
        appWidgetView.setViewVisibility(R.id.successLayout , View.VISIBLE)
        appWidgetView.setViewVisibility(R.id.waitLayout , View.GONE)
        appWidgetView.setTextViewText(R.id.successText,"已经放假啦！")
        // A missing holiday becomes the string "null" through toString, so both "null" and empty
        // fall back to "周末" (weekend).
        val nextHolidayNameNew = if (holiday == "null" || holiday == "") {
            "周末"
        }else {
            holiday
        }
        appWidgetView.setTextViewText(R.id.holidayNameSuccess,nextHolidayNameNew)
    }else {
        appWidgetView.setViewVisibility(R.id.successLayout , View.GONE)
        appWidgetView.setViewVisibility(R.id.waitLayout , View.VISIBLE)
    }
    // 添加点击事件
    val intent = Intent(context, MainActivity::class.java)
    intent.putExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId
    )

    // This Android intent flag is required to start an Activity
    // from an application context.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

    val widgetPendingIntent = PendingIntent.getActivity(
        context,
        // A different request code will result in a different pending intent.
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT,
    )
    appWidgetView.setOnClickPendingIntent(R.id.appWidgetBody, widgetPendingIntent)
    widgetManager.updateAppWidget(widgetId, appWidgetView)
}

/**
 * Writes server data into a caller's RemoteViews without pushing it; updateWidget22 uses it as its
 * fallback and pushes afterwards. It applies the same branch rules as updateDefaultWidget, adds
 * two-digit padding, and toggles the matching default background with each layout.
 */
suspend fun fillHolidayViews(appWidgetView:RemoteViews,context: Context){
    val res = TodayInfo().getData() as Map<String,Any>? ?: return
    val data = res["data"] as Map<String,Any>
    Log.e("res",data.toString())
    val nextHolidayName = data["nextHolidayName"] as String
    val holiday = data["holiday"].toString()
    val daycode = (data["daycode"] as Number).toInt()
    val nextHolidayNum = (data["nextHolidayNum"] as Number).toInt()
    val bitmap = if (nextHolidayNum >= 6) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_7)
    } else if (nextHolidayNum == 5) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_6)
    } else if (nextHolidayNum == 4) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_5)
    } else if (nextHolidayNum == 3) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_4)
    } else if (nextHolidayNum == 2) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_3)
    } else if (nextHolidayNum == 1) {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_2)
    } else {
        BitmapFactory.decodeResource(context.resources, R.drawable.emoji_1)
    }
    appWidgetView.setImageViewBitmap(R.id.emoji, bitmap)
    // Zero-padded like the custom widget22 view, so 3 becomes "03".
    val nextHolidayNumNew = if (nextHolidayNum >= 10) nextHolidayNum.toString() else "0$nextHolidayNum"
    appWidgetView.setTextViewText(R.id.nextHolidayDays, nextHolidayNumNew)
    // Checked before the daycode branch, but a zero count with daycode 1 or 2 fails it and shows
    // "已经" (already).
    if (nextHolidayNum == 0 && daycode == 0){
//        直接用成功放假的布局
        appWidgetView.setViewVisibility(R.id.successLayout , View.VISIBLE)
        appWidgetView.setViewVisibility(R.id.waitLayout , View.GONE)
        appWidgetView.setTextViewText(R.id.holidayNameSuccess,nextHolidayName)
        appWidgetView.setTextViewText(R.id.smallTxt,"明天")
        appWidgetView.setTextViewText(R.id.successText,"放假啦!")
        appWidgetView.setViewVisibility(R.id.default_bg_success , View.VISIBLE)
        appWidgetView.setViewVisibility(R.id.default_bg_wait , View.GONE)
    }else if ((daycode == 1
                || daycode == 2))
    {
        appWidgetView.setViewVisibility(R.id.successLayout , View.VISIBLE)
        appWidgetView.setViewVisibility(R.id.waitLayout , View.GONE)
        appWidgetView.setTextViewText(R.id.holidayNameSuccess,nextHolidayName)
        appWidgetView.setTextViewText(R.id.smallTxt,"已经")
        appWidgetView.setTextViewText(R.id.successText,"放假啦!")
        val nextHolidayNameNew = if (holiday == "null" || holiday == "") {
            "周末"
        }else {
            holiday
        }
        // Replaces the name set at the start of this branch; a missing or empty holiday shows "周末"
        // (weekend).
        appWidgetView.setTextViewText(R.id.holidayNameSuccess,nextHolidayNameNew)
        appWidgetView.setViewVisibility(R.id.default_bg_success , View.VISIBLE)
        appWidgetView.setViewVisibility(R.id.default_bg_wait , View.GONE)
    }else {
        appWidgetView.setViewVisibility(R.id.successLayout , View.GONE)
        appWidgetView.setViewVisibility(R.id.waitLayout , View.VISIBLE)
        // Waiting view: the padded count set above stays visible next to the next holiday's name.
        appWidgetView.setTextViewText(R.id.holidayName,nextHolidayName)
        appWidgetView.setViewVisibility(R.id.default_bg_success , View.GONE)
        appWidgetView.setViewVisibility(R.id.default_bg_wait , View.VISIBLE)
    }

}


/**
 * Click binding used by updateHolidayWidget; view must be an id present in views, there the root
 * of the chosen layout.
 */
fun bindClickIntent(context:Context, views: RemoteViews, widgetId: Int, view: Int) {
    val intent = Intent(context, MainActivity::class.java)
    intent.putExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId
    )

    // This Android intent flag is required to start an Activity
    // from an application context.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

    // Same request code 0 and target as the inline copies above, so this resolves to the same
    // shared PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
    val widgetPendingIntent = PendingIntent.getActivity(
        context,
        // A different request code will result in a different pending intent.
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT,
    )
    views.setOnClickPendingIntent(view, widgetPendingIntent)
}
