package androidx.base;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class uf implements Runnable {
    public final int a;
    public final Object b;

    public uf(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 4:
                ScaledBaseActivity.removeKeyDebugView((ScaledBaseActivity) this.b);
                break;
        }
    }
}
