/*
 * Wraps ScaledBaseActivity.ensureFixApplied for one activity in a Runnable, so the call can be
 * queued and run later.
 */
package androidx.base;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class EnsureFixRunnable implements Runnable {
    public final ScaledBaseActivity activity;

    public EnsureFixRunnable(ScaledBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ScaledBaseActivity.ensureFixApplied(this.activity);
    }
}
