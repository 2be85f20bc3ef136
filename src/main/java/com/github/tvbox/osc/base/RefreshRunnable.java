package com.github.tvbox.osc.base;

/**
 * Posted from DownloadCallback.onError to put the activity back on its default wallpaper on the UI
 * thread.
 */
public final class RefreshRunnable implements Runnable {
    public final DownloadCallback callback;

    public RefreshRunnable(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public final void run() {
        this.callback.activity.setDefaultWallpaper();
    }
}
