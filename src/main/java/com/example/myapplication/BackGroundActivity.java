/*
 * Sets up a custom widget background: the widget type, the text colour, an on/off switch and a
 * picked image. Startup asks for storage write permission under request code 10001, and a grant
 * restores saved settings from the "customBgData" preferences into the controls. A grant under
 * code 10002 opens the gallery (result code 1), the picked image goes to the system crop screen
 * (result code 2), and applyRoundedImage rounds the crop output, rewrites it in place and shows it
 * in the preview. The state lives in public fields, and each listener from app.widget is handed
 * the activity.
 */
package com.example.myapplication;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.widget.BackgroundSaveListener;
import app.widget.BackgroundToggleListener;
import app.widget.StoragePermissionListener;
import app.widget.TextColorListener;
import app.widget.WidgetSelectListener;

import base.ui.activity.BaseActivity;

import com.Holiday.application.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BackGroundActivity extends BaseActivity {
    /**
     * Points at the background image file; cropImage sets it to the crop target, and
     * applyRoundedImage reads it and then overwrites the same file.
     */
    public Uri imageUri;

    public String widgetName = "widget22";

    /**
     * Starts as this layout-style name until a permission grant replaces it with the stored value,
     * which defaults to "default".
     */
    public String textColor = "text_default_radio";

    /**
     * Mirrors the custom_bg_switch state; it is restored from "turnOnCustomization" and defaults
     * to on.
     */
    public boolean customBgEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_ground);
        // Code 10001 marks the startup request; only its grant triggers the restore in
        // onRequestPermissionsResult.
        requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 10001);
        ((RadioGroup) findViewById(R.id.radio_group)).setOnCheckedChangeListener(new WidgetSelectListener(this));
        ((RadioGroup) findViewById(R.id.text_radio_group)).setOnCheckedChangeListener(new TextColorListener(this));
        ((AppCompatButton) findViewById(R.id.select_btn)).setOnClickListener(new StoragePermissionListener(this));
        ((Switch) findViewById(R.id.custom_bg_switch)).setOnCheckedChangeListener(new BackgroundToggleListener(this));
        ((Button) findViewById(R.id.save_btn)).setOnClickListener(new BackgroundSaveListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // An empty result, as when the request is cancelled, counts as a denial.
        if (!(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 10001) {
                SharedPreferences sharedPreferences = getSharedPreferences("customBgData", MODE_PRIVATE);
                // String.valueOf turns a stored null into the text "null" instead of passing null
                // on.
                this.widgetName = String.valueOf(sharedPreferences.getString("widgetName", "widget22"));
                // Only "widget22" checks a button; any other stored name leaves the radio group as
                // the layout sets it.
                if ("widget22".equals(this.widgetName))
                    ((RadioGroup) findViewById(R.id.radio_group)).check(R.id.radio_widget22);
                this.textColor = String.valueOf(sharedPreferences.getString("textColor", "default"));
                // A value other than these three leaves the text radio group unchanged.
                switch (this.textColor) {
                    case "default":
                        ((RadioGroup) findViewById(R.id.text_radio_group)).check(R.id.text_default_radio);
                        break;
                    case "white":
                        ((RadioGroup) findViewById(R.id.text_radio_group)).check(R.id.text_white_radio);
                        break;
                    case "black":
                        ((RadioGroup) findViewById(R.id.text_radio_group)).check(R.id.text_black_radio);
                        break;
                }
                // An empty string means no image was saved; any other value is treated as a file
                // path, and that file is rounded again and rewritten at once.
                String str = String.valueOf(sharedPreferences.getString("mImageUri", ""));
                if (!"".equals(str)) {
                    File fl = new File(str);
                    Uri uri = Uri.fromFile(fl);
                    this.imageUri = uri;
                    applyRoundedImage();
                }
                this.customBgEnabled = sharedPreferences.getBoolean("turnOnCustomization", true);
                ((Switch)findViewById(R.id.custom_bg_switch)).setChecked(this.customBgEnabled);
            }
            // This grant opens the image picker, whose result comes back under request code 1 and
            // leads to cropImage.
            if (requestCode == 10002) {
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            }
        } else {
            // A denial of either request shows this message, and nothing is restored or picked.
            Toast.makeText(this, "你拒绝了创建图片权限申请，无法使用自定义背景图", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Names the target "IMG_" plus a yyyyMMdd_HHmmss timestamp plus "_CROP.png", puts it in the
     * public Pictures folder with a MediaStore row on Android R and later, or under the app's
     * "capture" folder otherwise, then opens the crop screen with that file as its output. With
     * 1:1 aspect and a 600 by 600 output, any selection comes back as a 600 by 600 PNG.
     */
    public final void cropImage(Uri uri) {
        File file = null;
        try {
            String str1 = (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
            String str = "IMG_" + str1 + "_CROP.png";
            File externalFilesDir = getExternalFilesDir(null);
            File file1 = new File(((externalFilesDir == null ? null : externalFilesDir.getAbsoluteFile()) + File.separator) + "capture");
            // The capture folder is created on every call, even on versions where the file goes to
            // Pictures instead.
            if (!file1.exists())
                file1.mkdirs();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File publicFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + str);
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", publicFile.getAbsolutePath());
                contentValues.put("_display_name", str);
                contentValues.put("mime_type", "image/png");
                Uri insert = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
                // A null insert result throws here and is caught below, so file stays null.
                Intrinsics.checkNotNull(insert);
                file = publicFile;
            } else {
                file = new File(file1.getAbsolutePath() + File.separator + str);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the cropper read the source.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        // With return-data off, the cropped image is written to the output URI rather than
        // returned in the result intent, which is why the request-2 branch reads imageUri.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        // This assignment stores the target URI so the crop result can be found in imageUri when
        // onActivityResult runs.
        intent.putExtra("output", this.imageUri = Uri.fromFile(file));
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // A null intent, as after a cancelled pick, leads to no crop.
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    if (uri != null)
                        cropImage(uri);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            // The cropped file is at imageUri, as set by cropImage, so it is rounded and
            // previewed.
            applyRoundedImage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Draws the image into a same-sized ARGB_8888 bitmap clipped to a rounded rectangle with
     * 60-pixel corner radii, writes it as PNG back over the source path and shows it in
     * preview_img. For a 600 by 600 crop, the result is 600 by 600 with the corners transparent
     * outside the 60-pixel curves. It returns at once when no image is set. Any exception is
     * printed, and the preview is left unchanged if the failure comes before it is updated.
     */
    public final void applyRoundedImage() {
        if(this.imageUri == null)
            return;
        try {
            InputStream is = getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();

            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            // Clearing first leaves every pixel fully transparent, so the area outside the clip
            // stays see-through in the saved PNG.
            paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawColor(Color.parseColor("#00ff0000"));

            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rect = new RectF(src);
            Paint smoothPaint = new Paint();
            smoothPaint.setAntiAlias(true);
            smoothPaint.setFilterBitmap(true);
            smoothPaint.setColor(0xffffff00);
            Path round = new Path();
            float rx = 60f;
            float ry = 60f;
            round.addRoundRect(rect, rx, ry, Path.Direction.CW);
            round.op(round, Path.Op.INTERSECT);
            // The clip limits drawBitmap to the rounded shape, and the SRC-mode paint replaces
            // pixels instead of blending them.
            canvas.clipPath(round);
            canvas.drawBitmap(bitmap, src, rect, paint);

            Uri uri = this.imageUri;
            // The URI path is used directly as a file path, which fits the file URIs that both the
            // restore step and cropImage produce.
            String path = uri.getPath();
            File file = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            output.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            ((ImageView)findViewById(R.id.preview_img)).setImageURI(Uri.fromFile(file));
            ((ImageView)findViewById(R.id.preview_img)).setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
