package com.example.myapplication;

import android.os.Bundle;
import android.view.MenuItem;

import c.b.c.e_2;

import com.Holiday.application.R;

import e.p.c.h;

public final class HowToUseActivity extends e_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        h.e(item, "item");
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled. Only the home button acts, by closing this
        // screen.
        return true;
    }
}
