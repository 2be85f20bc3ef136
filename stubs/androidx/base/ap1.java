// Stub: shrunk ViewPumpContextWrapper; wraps the base with the served ViewPumpContextWrapper.
package androidx.base;

import android.content.Context;
import android.content.ContextWrapper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public final class ap1 extends ContextWrapper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    public ap1(Context base, zo1 viewPump) {
        super(ViewPumpContextWrapper.wrap(base));
    }
}
