/*
 * Caps screen density at DENSITY_XHIGH (320 dpi). A 480 dpi device gets a new configuration
 * context at 320, while 320 or lower returns the same context.
 */
package androidx.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DensityFix {
    // 高密度屏修正：密度上限为调用方判断用的 320 dpi
    public static Context apply(Context ctx) {
        Configuration config = new Configuration(ctx.getResources().getConfiguration());
        if (config.densityDpi <= DisplayMetrics.DENSITY_XHIGH) return ctx;
        config.densityDpi = DisplayMetrics.DENSITY_XHIGH;
        return ctx.createConfigurationContext(config);
    }
}
