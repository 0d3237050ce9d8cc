/*
 * Timer task that finishes the held CustomActivity; CustomSaveListener schedules it 200 ms after a
 * successful save.
 */
package app.widget;

import com.example.myapplication.CustomActivity;

import java.util.TimerTask;

public final class CustomFinishTask extends TimerTask {
    public final CustomActivity activity;

    public CustomFinishTask(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
