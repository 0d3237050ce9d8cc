/*
 * Handler callback that hides the download card in MainActivity when it receives message 0; the
 * view changes on the thread the Handler runs on.
 */
package app.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.Holiday.application.R;
import com.example.myapplication.MainActivity;

public final class DownloadHideHandler implements Handler.Callback {
    public final MainActivity activity;

    public DownloadHideHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Only what == 0 hides the card. Other messages are ignored.
        if (msg.what == 0) {
            ((CardView) activity.findViewById(R.id.download_layout)).setVisibility(View.GONE);
        }
        // Returning true marks every message as handled, the ignored ones too, so the Handler's
        // own handleMessage is not called.
        return true;
    }
}
