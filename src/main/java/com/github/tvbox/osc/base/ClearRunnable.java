package com.github.tvbox.osc.base;

import android.graphics.drawable.BitmapDrawable;

/**
 * Posted when the download gave no file or one that no longer exists, and falls back to the
 * default wallpaper.
 */
public final class ClearRunnable implements Runnable {
    public final DownloadCallback callback;

    public ClearRunnable(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScaledBaseActivity scaledBaseActivity = this.callback.activity;
        BitmapDrawable bitmapDrawable = ScaledBaseActivity.globalWp;
        scaledBaseActivity.setDefaultWallpaper();
    }
}
