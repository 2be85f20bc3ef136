package androidx.base;

import android.widget.LinearLayout;

import com.github.tvbox.osc.base.ScaledBaseActivity;

public final class z50 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public z50(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 5:
                ScaledBaseActivity.finishAnimation((ScaledBaseActivity) this.b, (LinearLayout) this.c);
                break;
        }
    }
}
