/*
 * Foreground-service version of the voice receiver's routing. onCreate registers a low-importance
 * notification channel on Android O and later. Each start command first posts an ongoing
 * notification through startForeground, then handles the same register, live and search actions
 * with the same keyword fallbacks and the same digit-only check. Every path returns START_STICKY.
 */
package com.github.tvbox.osc.receiver;

import android.app.NotificationChannel;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.base.VoiceRegistrar;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.SearchActivity;

public class XiaJieVoiceService extends android.app.Service {
    private static final String TAG = "XiaJieVoice";
    /**
     * Fixed notification id, so repeated start commands reuse one notification instead of adding
     * more.
     */
    private static final int NOTI_ID = 38183;
    /**
     * Must match between the channel created in onCreate and the builder in onStartCommand.
     */
    private static final String CHANNEL_ID = "xiajie_voice_channel";

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26, and NotificationCompat ignores the channel
        // id on older releases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "语音控制服务",
                    android.app.NotificationManager.IMPORTANCE_LOW
            );
            android.app.NotificationManager manager = (android.app.NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("语音控制运行中")
                .setSmallIcon(com.velnero.newhdtv.R.drawable.app_icon)
                .setPriority(androidx.core.app.NotificationCompat.PRIORITY_LOW)
                .setOngoing(true);
        // Because this runs before any branch returns, every start command, even one with a null
        // intent, puts the service in the foreground.
        startForeground(NOTI_ID, builder.build());

        // The system may restart a sticky service with a null intent, and in that case only the
        // notification is kept.
        if (intent == null) {
            return START_STICKY;
        }

        String action = intent.getAction();
        // Uses the service itself as the context for registration, in place of a receiver's
        // context.
        if ("com.peasun.aispeech.action.app.register.require".equals(action)) {
            VoiceRegistrar.register(this);
            VoiceRegistrar.sendAppInfo(this);
            return START_STICKY;
        }
        if ("com.peasun.aispeech.action.live".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) return START_STICKY;
            String keyword = bundle.getString("keyword");
            // Fallback order is keyword, channel_name, channel_num, raw_text.
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("channel_name");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("channel_num");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("raw_text");
            if (TextUtils.isEmpty(keyword)) return START_STICKY;

            // Digit-only test. For example, "8" is true, while "CCTV8" reduces to "8", which is
            // not equal to "CCTV8", so it is false.
            boolean isNumber = keyword.replaceAll("[^0-9]", "").equals(keyword.trim())
                    && !keyword.replaceAll("[^0-9]", "").isEmpty();
            Intent liveIntent = new Intent(this, LivePlayActivity.class);
            liveIntent.putExtra("voice_keyword", keyword);
            liveIntent.putExtra("is_number", isNumber);
            // A service context is not an activity, so NEW_TASK is required to start one.
            liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(liveIntent);
            return START_STICKY;
        }
        if ("com.peasun.aispeech.action.movie".equals(action)
                || "com.peasun.aispeech.action.common".equals(action)
                || "com.peasun.aispeech.action.search".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) return START_STICKY;
            // Fallback order is movie_name, video_name, name, search_key, raw_text, and an
            // all-empty bundle ends the command.
            String keyword = bundle.getString("movie_name");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("video_name");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("name");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("search_key");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("raw_text");
            if (TextUtils.isEmpty(keyword)) return START_STICKY;

            // 发送语音搜索广播
            Intent broadcastIntent = new Intent("com.hdtv.mtvlive.action.VOICE_SEARCH");
            broadcastIntent.putExtra("keyword", keyword);
            // Sent before the search activity starts, carrying the same keyword.
            sendBroadcast(broadcastIntent);

            Intent searchIntent = new Intent(this, SearchActivity.class);
            searchIntent.putExtra("voice_keyword", keyword);
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(searchIntent);
        }
        // Commands with unknown actions fall through to here and only keep the foreground
        // notification.
        return START_STICKY;
    }

    @Override
    public android.os.IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // commands.
        return null;
    }
}
