/*
 * Prefills the etSearch field with the voice_keyword extra when it is non-empty; otherwise the
 * field keeps its layout text. VoiceSearchDialog and HomeActivity both start this screen with that
 * extra.
 */
package com.github.tvbox.osc.ui.activity;

import android.text.TextUtils;

import com.github.tvbox.osc.base.ScaledBaseActivity;
import com.github.tvbox.osc.ui.tv.widget.CustomEditText;
import com.velnero.newhdtv.R;

/**
 * 搜索页：voice_keyword 填入搜索框。
 */
public class SearchActivity extends ScaledBaseActivity {
    private CustomEditText etSearch;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    public void init() {
        etSearch = findViewById(R.id.etSearch);
        String keyword = getIntent().getStringExtra("voice_keyword");
        if (!TextUtils.isEmpty(keyword)) {
            etSearch.setText(keyword);
        }
    }
}
