package androidx.base;

import android.view.View;

import com.github.tvbox.osc.base.ScaledBaseActivity;

/**
 * topLayout 布局变化时刷新缩放修正（已修正且不在动画中）。
 */
public final class d9 implements View.OnLayoutChangeListener {
    public final ScaledBaseActivity a;

    public d9(ScaledBaseActivity activity) {
        this.a = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (ScaledBaseActivity.isFixApplied(this.a) && !ScaledBaseActivity.isInAnimation(this.a)) {
            this.a.refreshScaleFix();
        }
    }
}
