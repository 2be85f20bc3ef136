/*
 * Supplies the loadsir_empty layout that LoadSir shows for the empty-data state.
 */
package androidx.base;

import com.kingja.loadsir.callback.Callback;
import com.velnero.newhdtv.R;

// 空数据
public final class EmptyCallback extends Callback {
    @Override
    protected final int onCreateView() {
        return R.layout.loadsir_empty;
    }
}
