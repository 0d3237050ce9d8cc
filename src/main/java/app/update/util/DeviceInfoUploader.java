/*
 * Holds the context and the fixed endpoint URL that DeviceInfoUploadAction posts collected device
 * details to.
 */
package app.update.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/* compiled from: DeviceInfo.kt */
public final class DeviceInfoUploader {
    public Context context;
    public final String uploadUrl;

    public DeviceInfoUploader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.uploadUrl = "http://www.holiday-api.example:8084/uploadDeviceInfo";
        this.context = context;
    }
}
