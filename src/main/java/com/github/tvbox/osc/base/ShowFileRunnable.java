/*
 * Carries a downloaded file from DownloadCallback.onSuccess to the UI thread, where the activity
 * loads it through loadWallpaperFile.
 */
package com.github.tvbox.osc.base;

import java.io.File;

public final class ShowFileRunnable implements Runnable {
    public final File file;

    public final DownloadCallback callback;

    public ShowFileRunnable(DownloadCallback downloadCallback, File file) {
        this.callback = downloadCallback;
        this.file = file;
    }

    @Override
    public final void run() {
        this.callback.activity.loadWallpaperFile(this.file);
    }
}
