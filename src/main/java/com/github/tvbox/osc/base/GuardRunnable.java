/*
 * Calls applyScaleFix on the guarded activity only when ScaledBaseActivity.isLoading reports it is
 * not loading; otherwise it does nothing.
 */
package com.github.tvbox.osc.base;

public final class GuardRunnable implements Runnable {
    public final ScaledBaseActivity.Guard guard;

    public GuardRunnable(ScaledBaseActivity.Guard guard) {
        this.guard = guard;
    }

    @Override
    public final void run() {
        if (!ScaledBaseActivity.isLoading(this.guard.activity)) {
            this.guard.activity.applyScaleFix();
        }
    }
}
