/*
 * Reads the app's display label and the text form of its first signing certificate from the
 * package manager.
 */
package androidx.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class AppInfo {
    // 应用名称（即 flavor）
    public static String getAppName(Context ctx) {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    // 签名证书文本，没有签名时为空
    @SuppressWarnings("deprecation")
    public static String getSignature(Context ctx) {
        try {
            Signature[] signatures = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // A null or empty signature array yields the empty string, and so does any lookup
            // failure.
            if (signatures != null && signatures.length > 0) {
                return signatures[0].toCharsString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
