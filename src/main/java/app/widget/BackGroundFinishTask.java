/*
 * Timer task that finishes the held BackGroundActivity; it runs on the Timer's background thread,
 * 200 ms after BackgroundSaveListener schedules it.
 */
package app.widget;

import com.example.myapplication.BackGroundActivity;

import java.util.TimerTask;

public final class BackGroundFinishTask extends TimerTask {
    public final BackGroundActivity activity;

    public BackGroundFinishTask(BackGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
