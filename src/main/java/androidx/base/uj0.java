package androidx.base;

import android.util.Log;

public final class uj0 {
    public static void a(String msg) {
        Log.e("TVBox", String.valueOf(msg));
    }
}
