/*
 * Drives MainActivity, and briefly AboutActivity and HowToUseActivity, under Robolectric while the
 * StubServer rule answers on port 8084 and offers a release of version code 2. Start-up is checked
 * for the version text, the battery exemption switch, the device report the server records, and
 * the update dialog. The update is followed through the download, the install intent and the
 * progress card, and also through a stopped server, a page that is not JSON, and a slow download.
 * Network results arrive off the test thread, so they are awaited with eventually, or with a sleep
 * followed by idling the main looper.
 */
package com.example.myapplication

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.FileProvider
import app.update.util.AppUpdater
import app.widget.UpdateDialogListener
import com.Holiday.application.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import testing.StubServer
import testing.eventually
import testing.notJson
import testing.serving
import testing.uncaught
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val server = StubServer()

    /** FileProvider keeps the folders of the first test that used it, and each test has its own. */
    @After
    fun forgetFileProviderFolders() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Polls for the update dialog, since the release check answers after start has returned.
     */
    private fun updateDialog(): AlertDialog {
        eventually { assertNotNull(ShadowAlertDialog.getLatestAlertDialog()) }
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    private fun AlertDialog.click(which: Int) {
        getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startShowsVersionAndBatteryExemption() {
        start().run {
            assertEquals("v1.0", findViewById<TextView>(R.id.app_version).text.toString())
            assertFalse(findViewById<Switch>(R.id.switchBack).isChecked)
        }
        val app = RuntimeEnvironment.getApplication()
        // The second start sees the package exempt from battery optimization, so its switch starts
        // checked, unlike on the first start.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        assertTrue(start().findViewById<Switch>(R.id.switchBack).isChecked)
    }

    @Test
    fun startReportsTheDevice() {
        start()
        // The stub keys each reported device; one start gives exactly one entry, whose values are
        // Build fields as strings.
        eventually { assertEquals(1, server.stub.devices.size) }
        val device = server.stub.devices.values.single()
        assertEquals(Build.MODEL, device["model"])
        assertEquals(Build.BRAND, device["brand"])
        assertEquals(Build.VERSION.SDK_INT.toString(), device["sdkVersion"])
        assertEquals(Build.VERSION.RELEASE, device["androidVersion"])
        assertEquals(Build.DISPLAY, device["osName"])
    }

    @Test
    fun newerReleaseShowsUpdateDialogThatCancels() {
        start()
        val dialog = updateDialog()
        assertEquals("应用有新版本", shadowOf(dialog).title)
        // The title and message come from the stub's release, whose updateLog line becomes the
        // message.
        assertEquals("修复问题", shadowOf(dialog).message)
        dialog.click(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun updateDownloadsAndInstallsTheRelease() {
        val activity = start()
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the click alone, so that the card is seen before the download's end can hide it.
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals("新版本已开始下载，请稍后...", ShadowToast.getTextOfLatestToast())
        val card = activity.findViewById<View>(R.id.download_layout)
        assertEquals(View.VISIBLE, card.visibility)

        // The card hides once the download ends, and the file then holds the bytes of the stub's
        // app.apk.
        eventually { assertEquals(View.GONE, card.visibility) }
        assertEquals("release-bytes", File(activity.getExternalFilesDir(null), "Holiday.apk").readText())
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install goes through a content URI from the app's FileProvider with read permission
        // granted, rather than through a file URI.
        assertEquals("content", install.data!!.scheme)
        assertEquals("com.Holiday.application.FileProvider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The progress bar is left at 100 after a finished download.
        assertEquals(100, activity.findViewById<android.widget.ProgressBar>(R.id.progressBar).progress)
    }

    @Test
    fun sameReleaseShowsNoDialog() {
        // Offering version code 1 instead of 2 should raise no dialog; the device report is
        // awaited, and then the sleep and the idle give a dialog time to appear.
        server.release(1)
        start()
        eventually { assertEquals(1, server.stub.devices.size) }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun unreachableServerLeavesScreenUsable() {
        // With the stub stopped, and then with port 8084 answering HTML, neither start may leave
        // an uncaught throwable on any thread or show a dialog.
        server.stub.stop()
        lateinit var activity: MainActivity
        val crashes = uncaught {
            activity = start()
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
            serving(8084, ::notJson) {
                start()
                Thread.sleep(500)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The first activity still shows its version and opens About after the failed check.
        assertEquals("v1.0", activity.findViewById<TextView>(R.id.app_version).text.toString())
        activity.findViewById<View>(R.id.toAboutBtnView).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun failedDownloadInstallsNothing() {
        val activity = start()
        val dialog = updateDialog()
        // Stopping the server after the dialog shows makes the download fail: no install starts,
        // no apk is left, and the card still hides.
        server.stub.stop()
        dialog.click(AlertDialog.BUTTON_POSITIVE)
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(File(activity.getExternalFilesDir(null), "Holiday.apk").exists())
        eventually { assertEquals(View.GONE, activity.findViewById<View>(R.id.download_layout).visibility) }
    }

    @Test
    fun downloadLongerThanAMinuteCompletes() {
        val activity = start()
        val bytes = "release-bytes".toByteArray()
        // Serves the 13 bytes of "release-bytes" one every 5 s, about 65 s in all, so the download
        // runs past a minute.
        serving(8085, { exchange ->
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            for (b in bytes) {
                Thread.sleep(5_000)
                exchange.responseBody.apply { write(b.toInt()); flush() }
            }
        }) {
            val data = mapOf("downloadUrl" to "http://www.holiday-api.example:8085/slow.apk")
            // The listener is called directly with a download URL on port 8085, so the slow server
            // is used instead of the stub.
            UpdateDialogListener(activity, activity, data, AppUpdater(activity)).onClick(updateDialog(), AlertDialog.BUTTON_POSITIVE)
            // Sleeping 60 s first leaves about 5 s of the transfer for eventually's 10 s limit.
            Thread.sleep(60_000)
            eventually { assertEquals(View.GONE, activity.findViewById<View>(R.id.download_layout).visibility) }
        }
        assertEquals("release-bytes", File(activity.getExternalFilesDir(null), "Holiday.apk").readText())
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun batterySwitchOnRequestsExemption() {
        val activity = start()
        val switch = activity.findViewById<Switch>(R.id.switchBack)
        switch.isChecked = true
        // Turning the switch on starts the system request to exempt this package; turning it off
        // starts nothing.
        val request = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", request.action)
        assertEquals("package:com.Holiday.application", request.dataString)
        switch.isChecked = false
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun cardsOpenTheirScreens() {
        val activity = start()
        for ((card, screen) in listOf(R.id.customBtnView to CustomActivity::class.java, R.id.useBtnView to HowToUseActivity::class.java,
                R.id.toAboutBtnView to AboutActivity::class.java, R.id.customBgBtnView to BackGroundActivity::class.java)) {
            activity.findViewById<View>(card).performClick()
            // nextStartedActivity consumes the intent it returns, so each check sees only the
            // start caused by that click.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun aboutShowsVersionAndScreensCloseOnUp() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("v1.0", about.findViewById<TextView>(R.id.app_version).text.toString())
        for (screen in listOf(about, Robolectric.buildActivity(HowToUseActivity::class.java).setup().get())) {
            // The home (up) item is handled and finishes each screen.
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home))
            assertTrue(screen.isFinishing)
        }
    }
}
