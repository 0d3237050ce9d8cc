/*
 * Stateless dialog button listener that cancels the dialog whichever button is pressed; since it
 * holds no state, callers can share INSTANCE.
 */
package app.widget;

import android.content.DialogInterface;

import com.example.myapplication.MainActivity;

/**
 * 对话框按钮监听器：点击后取消对话框
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
