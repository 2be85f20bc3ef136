package androidx.base;

import android.view.ViewGroup;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class y80 implements Runnable {
    public final int a;
    public final Object b;

    public y80(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 2:
                ScaledBaseActivity.removeFloatMessage((ViewGroup) this.b);
                break;
        }
    }
}
