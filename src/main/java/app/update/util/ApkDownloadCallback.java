/*
 * Streams an HTTP response body into an APK file, moves a progress bar as bytes arrive, and passes
 * the finished file to AppUpdater.installApk. The shared AppUpdater supplies the target directory
 * and file name. The Handler receives a message with what 0 whenever the call ends, whether it
 * succeeds, hits a caught error or reaches onFailure.
 */
package app.update.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ApkDownloadCallback implements Callback {
    public final Handler handler;
    public final ProgressBar progressBar;
    public final AppUpdater updater;

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        Log.e("err", "下载开始…………");
        ResponseBody body = response.body();
        // contentLength is the total used as the divisor for the progress percentage.
        Long contentLength = body == null ? null : Long.valueOf(body.contentLength());
        Intrinsics.checkNotNull(contentLength);
        long longValue = contentLength.longValue();
        try {
            ResponseBody body2 = response.body();
            inputStream = body2 != null ? body2.source().inputStream() : null;
            // A non-2xx status throws into the catch below, so nothing is written, and the finally
            // block still closes the stream and notifies the handler.
            if (!response.isSuccessful()) {
                throw new IOException("unexpected code.." + response);
            }
            File file = new File(this.updater.downloadDirectory);
            File apkFile = new File(file, this.updater.apkFileName);
            // FileOutputStream truncates an existing file of the same name, so each download
            // replaces the previous APK.
            fileOutputStream = new FileOutputStream(apkFile);
            byte[] buffer = new byte[2048];
            long downloaded = 0L;
            while (true) {
                Integer count = inputStream != null ? Integer.valueOf(inputStream.read(buffer)) : null;
                if (count != null && count.intValue() != -1) {
                    fileOutputStream.write(buffer, 0, count.intValue());
                    downloaded += count.intValue();
                    // Progress is computed in float as a percentage: 512000 of 2048000 bytes gives
                    // 0.25 * 100 = 25.
                    this.progressBar.setProgress((int) (((1.0f * downloaded) / longValue) * 100));
                }
                // read returns -1 only at end of stream, so the file is flushed before it goes to
                // the installer, and the loop exits.
                if (count != null && count.intValue() == -1) {
                    fileOutputStream.flush();
                    Log.e("err", "下载完成…………");
                    AppUpdater.installApk(this.updater, apkFile);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the handler notified on every path.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                Message message = new Message();
                message.what = 0;
                this.handler.sendMessage(message);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    public ApkDownloadCallback(AppUpdater appUpdater, ProgressBar progressBar, Handler handler) {
        this.updater = appUpdater;
        this.progressBar = progressBar;
        this.handler = handler;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
        Log.e("err", "下载失败…………");
        this.handler.sendEmptyMessage(0);
    }
}
