/*
 * Logs errors under the TVBox tag; a null message is written as "null".
 */
package androidx.base;

import android.util.Log;

public final class LOG {
    public static void e(String msg) {
        Log.e("TVBox", String.valueOf(msg));
    }
}
