/*
 * Saves the chosen language code in the default shared preferences. It then applies the matching
 * locale to the given context's resources in place and returns that same context.
 */
package androidx.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public final class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    // 应用并保存语言，"" 为系统语言，"zh" 简体，"hk" 繁体，"ms" 马来文；返回本地化后的 context
    @SuppressWarnings("deprecation")
    public static Context setLocale(Context ctx, String code) {
        // The code is saved before it is resolved, so an unrecognized code is stored exactly as
        // given.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(SELECTED_LANGUAGE, code).apply();
        Locale locale;
        if ("zh".equals(code)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("hk".equals(code)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if ("ms".equals(code)) {
            locale = new Locale("ms");
        } else {
            // Any other code, including the empty string or null, falls back to the system's first
            // locale.
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        // 就地更新，context 的包装（如 ap1）保持不变
        Resources resources = ctx.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // The existing Resources object is changed rather than copied, so no new context is
        // created.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return ctx;
    }
}
