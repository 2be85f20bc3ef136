package com.github.tvbox.osc.base;

import androidx.base.p61;
import androidx.base.q10;

import java.io.File;

/**
 * Wallpaper download callback that hands all UI work to the activity's UI thread.
 */
public final class DownloadCallback extends q10 {
    final ScaledBaseActivity activity;

    public DownloadCallback(ScaledBaseActivity scaledBaseActivity, String str, String str2) {
        super(str, str2);
        this.activity = scaledBaseActivity;
    }

    @Override
    public final void a(p61<File> response) {
        File file = response.a();
        ScaledBaseActivity scaledBaseActivity = this.activity;
        // A null or missing file falls back to the default wallpaper instead of loading.
        if (file == null || !file.exists()) {
            scaledBaseActivity.runOnUiThread(new ClearRunnable(this));
        } else {
            scaledBaseActivity.runOnUiThread(new ShowFileRunnable(this, file));
        }
    }

    @Override
    public final void b(p61<File> response) {
        super.b(response);
        // Runs after the superclass handling and always resets to the default wallpaper.
        this.activity.runOnUiThread(new RefreshRunnable(this));
    }
}
