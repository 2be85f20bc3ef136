/*
 * Forwards a non-empty voice_query extra from the launching intent to SearchActivity as
 * voice_keyword. An absent or empty query leaves the home screen as it is, and SearchActivity
 * reads voice_keyword to prefill its search field.
 */
package com.github.tvbox.osc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.github.tvbox.osc.base.ScaledBaseActivity;
import com.velnero.newhdtv.R;

/**
 * 首页：语音查询（voice_query）转交搜索页。
 */
public class HomeActivity extends ScaledBaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    public void init() {
        String query = getIntent().getStringExtra("voice_query");
        if (!TextUtils.isEmpty(query)) {
            Bundle bundle = new Bundle();
            bundle.putString("voice_keyword", query);
            startActivityWithExtras(SearchActivity.class, bundle);
        }
    }
}
