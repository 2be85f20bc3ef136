/*
 * Announces this app to the voice assistant package through two explicit broadcasts. register
 * sends the package name and the four command actions this app handles. sendAppInfo sends the
 * package name, the app label and the version name.
 */
package androidx.base;

import android.content.Context;
import android.content.Intent;

/**
 * 向小捷语音助手（com.peasun.aispeech）登记本应用。
 */
public final class VoiceRegistrar {
    public static final String ASSISTANT_PACKAGE = "com.peasun.aispeech";
    // XiaJieVoiceReceiver / XiaJieVoiceService 处理的命令
    public static final String[] COMMANDS = {
            "com.peasun.aispeech.action.live",
            "com.peasun.aispeech.action.movie",
            "com.peasun.aispeech.action.common",
            "com.peasun.aispeech.action.search"};

    public static void register(Context context) {
        Intent intent = new Intent("com.peasun.aispeech.action.app.register");
        // setPackage restricts delivery to the assistant package.
        intent.setPackage(ASSISTANT_PACKAGE);
        intent.putExtra("package", context.getPackageName());
        // The commands travel as a single String array extra.
        intent.putExtra("actions", COMMANDS);
        context.sendBroadcast(intent);
    }

    public static void sendAppInfo(Context context) {
        Intent intent = new Intent("com.peasun.aispeech.action.app.info");
        intent.setPackage(ASSISTANT_PACKAGE);
        intent.putExtra("package", context.getPackageName());
        intent.putExtra("app_name", AppInfo.getAppName(context));
        String version = "";
        try {
            // If the package lookup throws, the version is sent as an empty string.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        intent.putExtra("version", version);
        context.sendBroadcast(intent);
    }
}
