/*
 * Captures a parent view group and, when run, passes it to ScaledBaseActivity.removeFloatMessage,
 * so the removal can be queued.
 */
package androidx.base;

import android.view.ViewGroup;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class RemoveFloatMessageRunnable implements Runnable {
    public final ViewGroup parent;

    public RemoveFloatMessageRunnable(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        ScaledBaseActivity.removeFloatMessage(this.parent);
    }
}
