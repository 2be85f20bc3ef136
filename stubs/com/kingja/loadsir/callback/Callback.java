// Stub: LoadSir's Callback (a load state with its own layout); LoadSir is not served.
package com.kingja.loadsir.callback;

import android.view.View;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    protected abstract int onCreateView();

    public final int getLayoutId() {
        return onCreateView();
    }
}
