/*
 * Holds the update endpoint, the APK download location and the context, and installs a downloaded
 * APK through a FileProvider content URI.
 */
package app.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Objects;

/* compiled from: AppUpdate.kt */
public final class AppUpdater {
    public final String apkFileName;
    public Context context;
    public final String downloadDirectory;
    public final String url;

    public AppUpdater(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.url = "http://www.holiday-api.example:8084/isAppUpdate";
        this.context = context;
        // getExternalFilesDir(null) is the app's own external files directory; the trailing
        // separator lets apkFileName be appended to form the APK path.
        this.downloadDirectory = context.getExternalFilesDir(null) + File.separator;
        this.apkFileName = "Holiday.apk";
    }

    // Hands the downloaded APK to the system installer.
    public static final void installApk(AppUpdater appUpdater, File file) {
        Objects.requireNonNull(appUpdater);
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK lets startActivity work from a non-Activity context, and the read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".FileProvider" and must match a provider the app
        // declares, or getUriForFile throws.
        Uri uriForFile = FileProvider.getUriForFile(appUpdater.context, appUpdater.context.getPackageName() + ".FileProvider", file);
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        appUpdater.context.startActivity(intent, null);
    }
}
