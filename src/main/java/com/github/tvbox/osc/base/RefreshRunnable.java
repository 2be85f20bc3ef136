package com.github.tvbox.osc.base;

import android.graphics.drawable.BitmapDrawable;

/**
 * Posted from DownloadCallback.onError to put the activity back on its default wallpaper on the UI
 * thread.
 */
public final class RefreshRunnable implements Runnable {
    public final DownloadCallback callback;

    public RefreshRunnable(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScaledBaseActivity scaledBaseActivity = this.callback.activity;
        BitmapDrawable bitmapDrawable = ScaledBaseActivity.globalWp;
        scaledBaseActivity.setDefaultWallpaper();
    }
}
