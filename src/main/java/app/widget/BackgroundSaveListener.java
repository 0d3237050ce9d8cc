/*
 * Save button handler for the background screen. It refuses to save until an image is chosen. It
 * then writes the widget name, text colour, image path and customisation flag to the
 * "customBgData" preferences, shows a confirmation toast, calls
 * BackgroundSaveDataJobKt.saveBackgroundData and closes the activity after a short delay.
 */
package app.widget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.example.myapplication.BackGroundActivity;

import java.util.Timer;

/**
 * 背景保存按钮点击监听器
 */
public final class BackgroundSaveListener implements View.OnClickListener {
    public final BackGroundActivity activity;

    public BackgroundSaveListener(BackGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Without a chosen image the handler shows a centred prompt and returns, so no preference
        // is written.
        if (activity.imageUri == null) {
            Toast toast = Toast.makeText(activity, "请选择图片", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        SharedPreferences.Editor editor =
                activity.getSharedPreferences("customBgData", Activity.MODE_PRIVATE).edit();
        editor.putString("widgetName", activity.widgetName);
        editor.putString("textColor", activity.textColor);
        Uri uri = activity.imageUri;
        // Only the path part of the URI is stored, not the full URI string.
        editor.putString("mImageUri", uri.getPath());
        editor.putBoolean("turnOnCustomization", activity.customBgEnabled);
        editor.apply();

        Toast toast = Toast.makeText(activity, "保存成功！", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        BackgroundSaveDataJobKt.saveBackgroundData(activity);

        Timer timer = new Timer();
        // The activity is finished 200 ms later by BackGroundFinishTask on the Timer's thread, not
        // right away.
        timer.schedule(new BackGroundFinishTask(activity), 200L);
    }
}
