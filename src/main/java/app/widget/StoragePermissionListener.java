/*
 * Click handler that asks the system for write access to external storage on behalf of
 * BackGroundActivity.
 */
package app.widget;

import android.view.View;

import com.example.myapplication.BackGroundActivity;

/**
 * 存储权限请求点击监听器
 */
public final class StoragePermissionListener implements View.OnClickListener {
    public final BackGroundActivity activity;

    public StoragePermissionListener(BackGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Request code 10002 identifies this request when the activity receives the permission
        // result.
        activity.requestPermissions(permissions, 10002);
    }
}
