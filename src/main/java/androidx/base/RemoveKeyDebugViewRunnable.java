/*
 * Wraps ScaledBaseActivity.removeKeyDebugView for one activity in a Runnable, so the removal can
 * be queued and run later.
 */
package androidx.base;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class RemoveKeyDebugViewRunnable implements Runnable {
    public final ScaledBaseActivity activity;

    public RemoveKeyDebugViewRunnable(ScaledBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ScaledBaseActivity.removeKeyDebugView(this.activity);
    }
}
