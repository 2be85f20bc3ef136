package androidx.base;

import android.content.Context;
import android.content.res.Configuration;

public final class DensityFix {
    // 高密度屏修正：密度上限为调用方判断用的 320 dpi
    public static Context apply(Context ctx) {
        Configuration config = new Configuration(ctx.getResources().getConfiguration());
        if (config.densityDpi <= 320) return ctx;
        config.densityDpi = 320;
        return ctx.createConfigurationContext(config);
    }
}
