// Stub: shrunk ViewPump and its builder; hands on to the served io.github.inflationx:viewpump.
package androidx.base;

import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

public final class zo1 {
    public final ViewPump pump;

    zo1(ViewPump pump) {
        this.pump = pump;
    }

    // builder
    public static a a() {
        return new a();
    }

    public static final class a {
        private final ViewPump.Builder builder = ViewPump.builder();

        // addInterceptor
        public a a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        // build; the served ViewPump is global, so it is installed here
        public zo1 b() {
            ViewPump pump = builder.build();
            ViewPump.init(pump);
            return new zo1(pump);
        }
    }
}
