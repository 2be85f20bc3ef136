package androidx.base;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class ig implements Runnable {
    public final int a;
    public final Object b;

    public ig(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 3:
                ScaledBaseActivity.showFloatMessage((String) this.b);
                break;
        }
    }
}
