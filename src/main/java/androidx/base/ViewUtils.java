/*
 * Gives click feedback: the view scales to 95% over 80 ms, then its end action scales it back to
 * 100% over another 80 ms. A null view is ignored.
 */
package androidx.base;

import android.view.View;

public final class ViewUtils {
    // 点击反馈：轻微缩放后复原
    public static void onViewClicked(View view) {
        if (view == null) return;
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(80).start()).start();
    }
}
