/*
 * Posted when a download gives no usable file; on the UI thread it returns the activity to its
 * default wallpaper.
 */
package com.github.tvbox.osc.base;

public final class ClearRunnable implements Runnable {
    public final DownloadCallback callback;

    public ClearRunnable(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.setDefaultWallpaper();
    }
}
