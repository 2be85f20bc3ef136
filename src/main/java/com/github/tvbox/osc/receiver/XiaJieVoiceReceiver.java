/*
 * Routes voice-assistant broadcasts by action. A register request runs registration and then sends
 * app info. A live command opens the live player with a channel keyword. Movie, common and search
 * commands broadcast the keyword and then open the search screen. Each command branch takes its
 * keyword from the first non-empty extra, checked in a fixed order, and drops the command if none
 * is set.
 */
package com.github.tvbox.osc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.base.VoiceRegistrar;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.SearchActivity;

/**
 * 小捷语音助手 BroadcastReceiver。
 * <p>
 * 处理注册请求（com.peasun.aispeech.action.app.register.require）、
 * 直播命令（com.peasun.aispeech.action.live）以及影视搜索命令
 * （com.peasun.aispeech.action.movie / common / search）。
 */
public class XiaJieVoiceReceiver extends BroadcastReceiver {
    private static final String TAG = "XiaJieVoice";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored so that getAction cannot throw.
        if (intent == null) return;
        String action = intent.getAction();
        if ("com.peasun.aispeech.action.app.register.require".equals(action)) {
            VoiceRegistrar.register(context);
            VoiceRegistrar.sendAppInfo(context);
            return;
        }
        if ("com.peasun.aispeech.action.live".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;
            String keyword = bundle.getString("keyword");
            // Fallback order is keyword, channel_name, channel_num, raw_text, and the first
            // non-empty value wins.
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("channel_name");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("channel_num");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("raw_text");
            if (TextUtils.isEmpty(keyword)) return;

            // True only when the keyword with non-digits removed equals the trimmed keyword and is
            // not empty. For example, " 12 " gives "12" on both sides and counts as a number.
            // "CCTV1" gives "1" against "CCTV1" and does not. "1 2" gives "12" against "1 2" and
            // does not.
            boolean isNumber = keyword.replaceAll("[^0-9]", "").equals(keyword.trim())
                    && !keyword.replaceAll("[^0-9]", "").isEmpty();
            Intent liveIntent = new Intent(context, LivePlayActivity.class);
            liveIntent.putExtra("voice_keyword", keyword);
            liveIntent.putExtra("is_number", isNumber);
            // NEW_TASK lets a receiver context start the activity, and CLEAR_TOP clears any
            // activities above an existing instance.
            liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(liveIntent);
            return;
        }
        if ("com.peasun.aispeech.action.movie".equals(action)
                || "com.peasun.aispeech.action.common".equals(action)
                || "com.peasun.aispeech.action.search".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;
            // Fallback order is movie_name, video_name, name, search_key, raw_text.
            String keyword = bundle.getString("movie_name");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("video_name");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("name");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("search_key");
            if (TextUtils.isEmpty(keyword)) keyword = bundle.getString("raw_text");
            if (TextUtils.isEmpty(keyword)) return;

            // 发送语音搜索广播
            android.content.Intent broadcastIntent = new android.content.Intent("com.hdtv.mtvlive.action.VOICE_SEARCH");
            // The same keyword goes out under "keyword" before the search screen is started with
            // it.
            broadcastIntent.putExtra("keyword", keyword);
            context.sendBroadcast(broadcastIntent);

            Intent searchIntent = new Intent(context, SearchActivity.class);
            searchIntent.putExtra("voice_keyword", keyword);
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(searchIntent);
        }
    }
}
