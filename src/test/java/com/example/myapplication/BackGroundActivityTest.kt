/*
 * Drives BackGroundActivity under Robolectric while the StubServer rule runs. It covers the
 * permission request made on start, how a granted request restores the saved background from the
 * customBgData preferences, and the toast on refusal. It follows the chain from the choose button
 * through permission, gallery pick and crop to a rounded preview. choosePicture plays the outside
 * side of that chain: it answers each started activity with a result and writes the crop output
 * itself as a red PNG, while MediaProvider lets the picked content URI resolve. Saving is checked
 * against the preferences and against a placed AppWidgetCommon22, whose redraw comes later and is
 * polled through eventually.
 */
package com.example.myapplication

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import com.Holiday.application.R
import com.example.myapplication.widgets.AppWidgetCommon22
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testing.StubServer
import testing.eventually
import java.io.File

/** The gallery's media provider, as far as the crop output's registration needs it. */
class MediaProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Insert answers with the table URI plus id 1, so registering the crop output yields a row
     * URI; the other operations report nothing found or changed, and every URI is typed image/png.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, 1)
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = "image/png"
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** Native graphics: the preview decodes the picture through ImageDecoder, and the rounding draws for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class BackGroundActivityTest {
    @get:Rule
    val server = StubServer()

    /**
     * The grant result for a single requested permission, handed to onRequestPermissionsResult as
     * if the user allowed it.
     */
    private val granted = intArrayOf(PackageManager.PERMISSION_GRANTED)

    /**
     * setup runs through create, start and resume, so the permission request made on start is
     * already recorded when this returns.
     */
    private fun open() = Robolectric.buildActivity(BackGroundActivity::class.java).setup().get()

    /**
     * Writes a 200x200 opaque red PNG, creating the folders first; it serves both as a saved
     * background and as the file the cropper is asked to write.
     */
    private fun png(file: File) {
        file.parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Chooses a picture as a person does: 选择图片, the permission, the gallery and the cropper. */
    private fun BackGroundActivity.choosePicture(): File {
        findViewById<View>(R.id.select_btn).performClick()
        val request = shadowOf(this).lastRequestedPermission
        // The choose button asks for permission under its own request code, separate from the one
        // made on start, and the gallery pick is expected once that request is granted.
        assertEquals(10002, request.requestCode)
        onRequestPermissionsResult(10002, request.requestedPermissions, granted)
        val pick = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.data)
        assertEquals("image/*", pick.intent.type)

        // The provider is registered under the media authority before the pick result is
        // delivered, so the activity can resolve the picked content URI.
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        val picked = Uri.parse("content://media/external/images/media/7")
        // receiveResult matches the result to the pick by its intent and hands it to
        // onActivityResult, which is expected to start the crop with request code 2 on the same
        // URI.
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        val crop = shadowOf(this).nextStartedActivityForResult
        assertEquals(2, crop.requestCode)
        assertEquals(picked, crop.intent.data)
        // The crop is asked for a 600x600 PNG written to a file URI whose name ends in _CROP.png;
        // the test reads that path back from the output extra.
        assertEquals(listOf(600, 600), listOf(crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 0)))
        assertEquals("PNG", crop.intent.getStringExtra("outputFormat"))
        val output = File(crop.intent.getParcelableExtra("output", Uri::class.java)!!.path!!)
        assertTrue(output.name.endsWith("_CROP.png"))
        // Nothing runs the cropper, so the test writes its output file before reporting success.
        png(output)
        // No result data is passed, so what the activity shows has to come from the output file it
        // named.
        shadowOf(this).receiveResult(crop.intent, Activity.RESULT_OK, null)
        return output
    }

    @Test
    fun grantedPermissionRestoresSavedBackground() {
        // Seeds every value the activity reads on a granted start: the widget radio, the text
        // colour, the saved image path and the customization switch.
        val image = File(RuntimeEnvironment.getApplication().filesDir, "saved.png").also { png(it) }
        RuntimeEnvironment.getApplication().getSharedPreferences("customBgData", 0).edit().putString("widgetName", "widget22")
            .putString("textColor", "white").putString("mImageUri", image.path).putBoolean("turnOnCustomization", false).commit()
        val activity = open()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(10001, request.requestCode)
        assertEquals(listOf("android.permission.WRITE_EXTERNAL_STORAGE"), request.requestedPermissions.toList())
        // Restoring waits for this callback; every check below depends on state it sets.
        activity.onRequestPermissionsResult(10001, request.requestedPermissions, granted)
        assertTrue(activity.findViewById<RadioButton>(R.id.text_white_radio).isChecked)
        assertTrue(activity.findViewById<RadioButton>(R.id.radio_widget22).isChecked)
        assertFalse(activity.findViewById<Switch>(R.id.custom_bg_switch).isChecked)
        assertNotNull(activity.findViewById<ImageView>(R.id.preview_img).drawable)
        // imageUri is a file URI built from the stored path, not the raw path string.
        assertEquals(Uri.fromFile(image), activity.imageUri)
    }

    @Test
    fun deniedPermissionToastsRefusal() {
        val activity = open()
        // On denial the refusal toast is shown and imageUri stays null.
        activity.onRequestPermissionsResult(10001, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("你拒绝了创建图片权限申请，无法使用自定义背景图", ShadowToast.getTextOfLatestToast())
        assertNull(activity.imageUri)
    }

    @Test
    fun chosenPictureIsCroppedRoundedAndPreviewed() {
        val activity = open()
        val output = activity.choosePicture()
        val preview = activity.findViewById<ImageView>(R.id.preview_img)
        assertNotNull(preview.drawable)
        // The preview has a drawable and no background, so the picture is shown as the image
        // itself.
        assertNull(preview.background)
        val rounded = BitmapFactory.decodeFile(output.path)
        // The rounded picture is written back over the crop output: (0,0) and (10,10) lie outside
        // the rounded corner and read as fully transparent 0, while the centre (100,100) keeps the
        // red.
        assertEquals(listOf(0, 0, Color.RED), listOf(rounded.getPixel(0, 0), rounded.getPixel(10, 10), rounded.getPixel(100, 100)))
    }

    @Test
    fun saveWithoutPictureStoresNothing() {
        val activity = open()
        activity.findViewById<View>(R.id.save_btn).performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        // Without a chosen picture, saving stops at the toast, leaves the customBgData file empty
        // and keeps the activity open.
        assertTrue(activity.getSharedPreferences("customBgData", 0).all.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun saveStoresChoicesRefreshesWidgetsAndCloses() {
        val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        // Places one AppWidgetCommon22 so that the refresh after saving has an instance to redraw.
        val id = widgets.createWidget(AppWidgetCommon22::class.java, R.layout.app_widget_common22)
        val activity = open()
        val output = activity.choosePicture()
        activity.findViewById<RadioButton>(R.id.text_black_radio).performClick()
        // Clicking toggles the switch, and the save below is expected to store customization as
        // on.
        activity.findViewById<Switch>(R.id.custom_bg_switch).performClick()
        activity.findViewById<View>(R.id.save_btn).performClick()
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast())

        val saved = activity.getSharedPreferences("customBgData", 0)
        assertEquals("widget22", saved.getString("widgetName", null))
        assertEquals("black", saved.getString("textColor", null))
        assertEquals(output.path, saved.getString("mImageUri", null))
        assertTrue(saved.getBoolean("turnOnCustomization", false))
        // The widget redraw and the finish land later, so they are polled: with customization on,
        // the custom_bg layer shows, and black text is drawn in the days view as 0xff222222.
        eventually {
            val view = widgets.getViewFor(id)
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.custom_bg).visibility)
            assertEquals(0xff222222.toInt(), view.findViewById<TextView>(R.id.nextHolidayDays).currentTextColor)
            assertTrue(activity.isFinishing)
        }
    }
}
