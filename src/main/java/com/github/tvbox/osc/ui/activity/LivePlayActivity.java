/*
 * Labels the channel asked for by voice in tvChannel; this code does nothing else with the
 * request.
 */
package com.github.tvbox.osc.ui.activity;

import android.widget.TextView;

import com.github.tvbox.osc.base.ScaledBaseActivity;
import com.velnero.newhdtv.R;

/**
 * 直播页：显示语音要求的频道，is_number 时按频道号，否则按名称。
 */
public class LivePlayActivity extends ScaledBaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_live_play;
    }

    @Override
    public void init() {
        String keyword = getIntent().getStringExtra("voice_keyword");
        boolean isNumber = getIntent().getBooleanExtra("is_number", false);
        TextView tvChannel = findViewById(R.id.tvChannel);
        if (keyword != null) {
            // A number is trimmed and a name is shown as given, so " 12 " with is_number shows 频道号
            // 12. With no keyword the view keeps its layout text.
            tvChannel.setText(isNumber ? "频道号 " + keyword.trim() : "频道 " + keyword);
        }
    }
}
