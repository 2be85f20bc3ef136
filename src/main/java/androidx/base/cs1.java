package androidx.base;

import android.content.Context;

public final class cs1 {
    public static void a(Context context) {
        VoiceRegistrar.register(context);
    }

    public static void b(Context context) {
        VoiceRegistrar.sendAppInfo(context);
    }
}
