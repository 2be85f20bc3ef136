/*
 * OkGo file callback that saves a download under the given directory and name, then acts on the UI
 * thread. It loads the saved file into the activity, or returns the activity to its default
 * wallpaper when the body is null, the file is missing on disk, or the request failed.
 */
package com.github.tvbox.osc.base;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public final class DownloadCallback extends FileCallback {
    final ScaledBaseActivity activity;

    public DownloadCallback(ScaledBaseActivity activity, String destDir, String fileName) {
        super(destDir, fileName);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Response<File> response) {
        File file = response.body();
        if (file == null || !file.exists()) {
            this.activity.runOnUiThread(new ClearRunnable(this));
        } else {
            this.activity.runOnUiThread(new ShowFileRunnable(this, file));
        }
    }

    @Override
    public final void onError(Response<File> response) {
        super.onError(response);
        this.activity.runOnUiThread(new RefreshRunnable(this));
    }
}
