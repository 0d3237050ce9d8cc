/*
 * The refresh Runnable reposts itself on a main-looper Handler after each run, so the single post
 * in onCreate starts an endless chain on the main thread. onDestroy removes the pending run;
 * otherwise the chain would outlive the service.
 */
package com.example.myapplication.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.update.util.WidgetUpdater

/**
 * Keeps the widgets' day counts current: refreshes every placed widget when the service is
 * created, and again every [INTERVAL] ms while it runs.
 */
class AppWidgetService : Service() {
    companion object {
        /**
         * Thirty minutes: 30 × 60 × 1000 = 1,800,000 ms.
         */
        const val INTERVAL = 30 * 60 * 1000L
    }

    private val handler = Handler(Looper.getMainLooper())

    private val refresh = object : Runnable {
        override fun run() {
            WidgetUpdater.updateAllWidgets(applicationContext)
            handler.postDelayed(this, INTERVAL)
        }
    }

    override fun onCreate() {
        super.onCreate()
        handler.post(refresh)
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it, which runs onCreate
     * again and restarts the chain.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        handler.removeCallbacks(refresh)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
