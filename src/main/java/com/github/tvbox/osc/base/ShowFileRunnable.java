package com.github.tvbox.osc.base;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;

/**
 * Posted when the download produced an existing file; it loads that file as the wallpaper on the
 * UI thread.
 */
public final class ShowFileRunnable implements Runnable {
    public final File file;

    public final DownloadCallback callback;

    public ShowFileRunnable(DownloadCallback downloadCallback, File file) {
        this.callback = downloadCallback;
        this.file = file;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScaledBaseActivity scaledBaseActivity = this.callback.activity;
        BitmapDrawable bitmapDrawable = ScaledBaseActivity.globalWp;
        scaledBaseActivity.loadWallpaperFile(this.file);
    }
}
