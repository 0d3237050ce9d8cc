/*
 * Handles a click on the update dialog by starting the APK download: it shows a centred toast,
 * reveals the download card and enqueues an OkHttp request for the URL in data. The response is
 * handed to ApkDownloadCallback together with the progress bar and a main-looper Handler. The
 * `which` argument is not checked, so every button wired to this listener starts the download.
 */
package app.widget

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.update.util.ApkDownloadCallback
import app.update.util.AppUpdater
import com.Holiday.application.R
import com.example.myapplication.MainActivity
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class UpdateDialogListener(
    private val context: Context,
    private val mainActivity: MainActivity,
    private val data: Map<String, Any?>,
    private val updater: AppUpdater
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        // 显示Toast，提示用户下载已开始
        val toast = Toast.makeText(context, "新版本已开始下载，请稍后...", Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        val cardView = mainActivity.findViewById<CardView>(R.id.download_layout)
        cardView.visibility = View.VISIBLE
        // The Handler is bound to the main looper, so messages the download callback posts from
        // OkHttp's worker thread are handled on the UI thread by the DownloadHideHandler callback.
        val mainThreadHandler = Handler(Looper.getMainLooper(), DownloadHideHandler(mainActivity))
        // The cast throws if "downloadUrl" is absent or not a String, and this happens before any
        // request is built.
        val downloadUrl = data["downloadUrl"] as String
        val progressBar = mainActivity.findViewById<ProgressBar>(R.id.progressBar)
        // 下载APK文件
        val request = Request.Builder().url(downloadUrl).build()
        // The 60 s read timeout applies to each read, so a slow download that keeps receiving data
        // is not cut off, while one that stalls for a minute fails.
        val httpClient = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS) // 设置读取超时时间为60秒
            .connectionPool(ConnectionPool(20, 5, TimeUnit.MINUTES)) // 设置连接池来复用 TCP 连接
            .build()
        // enqueue runs the call asynchronously, so onClick returns at once while the callback
        // reports progress and completion.
        httpClient.newCall(request).enqueue(ApkDownloadCallback(updater, progressBar, mainThreadHandler))
    }
}
