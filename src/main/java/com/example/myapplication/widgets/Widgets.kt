/*
 * Three home-screen widget providers that differ only in the name they give WidgetProvider and the
 * update function they run. Each onUpdate first lets the base class act, then launches one
 * coroutine per widget id on GlobalScope. Updates for several ids therefore run concurrently and
 * keep going after onUpdate returns.
 */
package com.example.myapplication.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget.updateHolidayWidget
import app.widget.updateWidget22
import app.widget.updateWidget41
import app.widget2.WidgetProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The 4x1 widget. */
class AppWidget : WidgetProvider("widget41") {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Launching does not wait, so the broadcast finishes before any view is updated.
        appWidgetIds.forEach { GlobalScope.launch { updateWidget41(context, appWidgetManager, it) } }
    }
}

/** The 2x2 widget, customisable with its own texts and background. */
class AppWidgetCommon22 : WidgetProvider("widget22") {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        appWidgetIds.forEach { GlobalScope.launch { updateWidget22(context, appWidgetManager, it) } }
    }
}

/** The 2x2 widget of the next statutory holiday. */
class LegalHolidayWidget22 : WidgetProvider("legalHoliday22") {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        appWidgetIds.forEach { GlobalScope.launch { updateHolidayWidget(context, appWidgetManager, it) } }
    }
}
