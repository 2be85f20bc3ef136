package androidx.base;

import com.velnero.newhdtv.R;

public final class l31 {
    public static final int[] themeColor = {R.attr.themeColor};
}
