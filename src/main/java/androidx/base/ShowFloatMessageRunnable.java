/*
 * Captures a message and, when run, passes it to ScaledBaseActivity.showFloatMessage.
 */
package androidx.base;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class ShowFloatMessageRunnable implements Runnable {
    public final String msg;

    public ShowFloatMessageRunnable(String msg) {
        this.msg = msg;
    }

    @Override
    public final void run() {
        ScaledBaseActivity.showFloatMessage(this.msg);
    }
}
