/*
 * Holds an activity and a layout and, when run, passes both to ScaledBaseActivity.finishAnimation,
 * so that call can be queued and run later.
 */
package androidx.base;

import android.widget.LinearLayout;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class FinishAnimationRunnable implements Runnable {
    public final ScaledBaseActivity activity;
    public final LinearLayout layout;

    public FinishAnimationRunnable(ScaledBaseActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void run() {
        ScaledBaseActivity.finishAnimation(this.activity, this.layout);
    }
}
