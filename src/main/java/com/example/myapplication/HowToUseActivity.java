/*
 * Shows the static how-to-use layout and closes on the toolbar home button.
 */
package com.example.myapplication;

import android.os.Bundle;
import android.view.MenuItem;

import base.ui.activity.BaseActivity;

import com.Holiday.application.R;

import kotlin.jvm.internal.Intrinsics;

public final class HowToUseActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled, so only the home button has any effect.
        return true;
    }
}
