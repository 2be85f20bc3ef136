package androidx.base;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class t80 implements Runnable {
    public final int a;
    public final Object b;

    public t80(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 3:
                ScaledBaseActivity.ensureFixApplied((ScaledBaseActivity) this.b);
                break;
        }
    }
}
