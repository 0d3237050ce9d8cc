/*
 * Shows the about screen with the installed app's version name, prefixed with "v", in the
 * app_version view, and closes on the toolbar home button. onCreate wraps its work in a catch that
 * passes any throwable to rethrow, so the checked exception from the package lookup leaves the
 * method unchecked.
 */
package com.example.myapplication;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import base.ui.activity.BaseActivity;

import com.Holiday.application.R;

import kotlin.jvm.internal.Intrinsics;

public final class AboutActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about);
            PackageManager pm = getPackageManager();
            Intrinsics.checkNotNullExpressionValue(pm, "this.packageManager");

            // The flags value 0 asks for no extra package details; a failed lookup throws a
            // checked exception that the catch below rethrows unchanged.
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            Intrinsics.checkNotNullExpressionValue(info, "mg.getPackageInfo(this.packageName, 0)");
            String ver = info.versionName;

            ((TextView) findViewById(R.id.app_version)).setText("v" + ver);
        } catch (Throwable thrown) {
            // rethrow always throws, so its return value is never used; the throw keyword only
            // tells the compiler that the method ends here.
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled, whether or not it was the home button.
        return true;
    }

    // Rethrows any throwable unchanged, without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
