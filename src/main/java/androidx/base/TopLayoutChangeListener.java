/*
 * Ties a view's layout passes to one activity's scale fix, using the static ScaledBaseActivity
 * checks as guards.
 */
package androidx.base;

import android.view.View;

import com.github.tvbox.osc.base.ScaledBaseActivity;

/**
 * topLayout 布局变化时刷新缩放修正（已修正且不在动画中）。
 */
public final class TopLayoutChangeListener implements View.OnLayoutChangeListener {
    public final ScaledBaseActivity activity;

    public TopLayoutChangeListener(ScaledBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The bounds arguments are ignored, so any layout pass that clears both checks triggers a
        // refresh, even one whose bounds did not change.
        if (ScaledBaseActivity.isFixApplied(this.activity) && !ScaledBaseActivity.isInAnimation(this.activity)) {
            this.activity.refreshScaleFix();
        }
    }
}
