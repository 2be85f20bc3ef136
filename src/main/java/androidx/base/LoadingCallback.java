/*
 * Supplies the loadsir_loading layout that LoadSir shows while content loads.
 */
package androidx.base;

import com.kingja.loadsir.callback.Callback;
import com.velnero.newhdtv.R;

// 加载中
public final class LoadingCallback extends Callback {
    @Override
    protected final int onCreateView() {
        return R.layout.loadsir_loading;
    }
}
