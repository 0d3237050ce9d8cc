/*
 * Radio-group listener that maps the three text colour buttons to "default", "white" or "black" in
 * BackGroundActivity.textColor, which BackgroundSaveListener stores under "textColor".
 */
package app.widget;

import android.widget.RadioGroup;

import com.Holiday.application.R;
import com.example.myapplication.BackGroundActivity;

/**
 * 文字颜色选择变化监听器
 */
public final class TextColorListener implements RadioGroup.OnCheckedChangeListener {
    public final BackGroundActivity activity;

    public TextColorListener(BackGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves textColor unchanged, including -1 when the group is cleared.
        switch (checkedId) {
            case R.id.text_default_radio:
                activity.textColor = "default";
                break;
            case R.id.text_white_radio:
                activity.textColor = "white";
                break;
            case R.id.text_black_radio:
                activity.textColor = "black";
                break;
        }
    }
}
