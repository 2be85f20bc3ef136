/*
 * Shows one program's details and plays its episodes. init reads the sourceKey and id extras, and
 * a background thread fetches detail JSON from the stored api_url and parses it into a VodInfo.
 * The main thread then builds line buttons, page buttons and the episode grid. currentFlag and
 * currentGroupIndex track what is on screen, while the VodInfo play fields track what is playing;
 * startPlay copies the on-screen line into playFlag. Static accessors expose this private state to
 * code outside the class.
 */
package com.github.tvbox.osc.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.base.LOG;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.base.ScaledBaseActivity;
import com.github.tvbox.osc.bean.VodInfo;
import com.orhanobut.hawk.Hawk;
import com.velnero.newhdtv.R;
import com.velnero.newhdtv.databinding.ActivityDetailBinding;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 详情页：按 id 读取节目，线路、分页与选集，播放。
 */
public class DetailActivity extends ScaledBaseActivity {
    /**
     * Read from the show_preview Hawk key in init. When true, startPlay stays out of full screen,
     * and leaving full screen keeps the video playing.
     */
    public boolean showPreview;
    /**
     * True while the episode panel is hidden for full-screen playback.
     */
    public boolean fullWindows;
    public boolean seriesSelect;

    /**
     * Null until the detail load succeeds; showFlag, showGroup and the static accessors
     * dereference it.
     */
    private VodInfo vodInfo;
    /**
     * Page shown in the grid, which can differ from vodInfo.playGroup.
     */
    private int currentGroupIndex;
    /**
     * Line whose pages are on screen; it can differ from vodInfo.playFlag until startPlay copies
     * it.
     */
    private String currentFlag;
    private SeriesAdapter seriesAdapter;
    private ActivityDetailBinding binding;

    /**
     * Episode grid adapter whose item view is the TextView root of the item_series layout.
     */
    public static final class SeriesAdapter extends BaseQuickAdapter<VodInfo.VodSeries, BaseViewHolder> {
        public SeriesAdapter() {
            super(R.layout.item_series, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, VodInfo.VodSeries item) {
            TextView tv = (TextView) helper.itemView;
            tv.setText(item.name);
            // 选中的一集高亮
            tv.setTextColor(item.selected ? 0xFF02F8E1 : 0xFFFFFFFF);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_detail;
    }

    @Override
    public void init() {
        showPreview = Hawk.get("show_preview", false);
        // Binds to the first child of the content frame, so the content view must already be set
        // when init runs.
        binding = ActivityDetailBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        seriesAdapter = new SeriesAdapter();
        // Episode clicks and grid item events go to listener objects that hold this activity.
        seriesAdapter.setOnItemClickListener(new DetailEpisodeClickListener(this));
        binding.mGridView.setAdapter(seriesAdapter);
        binding.mGridView.setOnItemListener(new DetailSeriesListener(this));
        bindLoadService(binding.getRoot());
        loadDetail(getIntent().getStringExtra("sourceKey"), getIntent().getStringExtra("id"));
    }

    // 后台读取 api_url?ac=detail&ids=id，失败或无数据显示空页
    private void loadDetail(String sourceKey, String id) {
        // The loading state is shown on the calling thread before the worker starts.
        showLoadingState();
        new Thread(() -> {
            try {
                JSONObject vod;
                // The id is appended to api_url as given; an api_url of X with id 12 requests
                // X?ac=detail&ids=12.
                Request request = new Request.Builder().url(Hawk.get("api_url", "") + "?ac=detail&ids=" + id).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    // Only the first entry of list is used; a missing or empty list throws, which
                    // leads to the empty state.
                    vod = new JSONObject(response.body().string()).getJSONArray("list").getJSONObject(0);
                }
                VodInfo info = new VodInfo();
                info.sourceKey = sourceKey;
                info.id = id;
                info.name = vod.getString("vod_name");
                // 线路以 $$$ 分隔，每条线路的选集以 # 分隔，每集为 名称$地址
                String[] flags = vod.getString("vod_play_from").split("\\$\\$\\$");
                String[] urls = vod.getString("vod_play_url").split("\\$\\$\\$");
                for (int i = 0; i < flags.length; i++) {
                    List<VodInfo.VodSeries> series = new ArrayList<>();
                    for (String episode : urls[i].split("#")) {
                        // Each episode splits on $ into a name and a URL; an episode with no $
                        // throws, which sends the whole load to the empty state.
                        String[] s = episode.split("\\$");
                        series.add(new VodInfo.VodSeries(s[0], s[1]));
                    }
                    info.seriesMap.put(flags[i], series);
                }
                // The first line becomes the play line, and playGroup and playIndex stay 0, so the
                // first episode is marked.
                info.playFlag = flags[0];
                // All view work is posted back to the main thread; showVod and showEmptyState are
                // not run on the worker.
                App.postToMainThread(() -> showVod(info));
            } catch (Exception e) {
                LOG.e(e.toString());
                App.postToMainThread(this::showEmptyState);
            }
        }, "Detail").start();
    }

    private void showVod(VodInfo info) {
        vodInfo = info;
        showSuccessState();
        // Line buttons follow seriesMap insertion order. A duplicate line name keeps one button at
        // its first position, with the episodes of its last occurrence.
        for (String flag : vodInfo.seriesMap.keySet()) {
            addItem(binding.mFlagView, flag, v -> showFlag(flag));
        }
        showFlag(vodInfo.playFlag);
    }

    // 选线路：重建分页行，显示第一页
    private void showFlag(String flag) {
        currentFlag = flag;
        int size = vodInfo.seriesMap.get(flag).size();
        int pageSize = getSeriesPageSize(this);
        binding.mSeriesGroupView.removeAllViews();
        // One button per page: 95 episodes at 40 per page give 1-40, 41-80 and 81-95. With zero
        // episodes no buttons are made and page 0 is empty.
        for (int g = 0; g * pageSize < size; g++) {
            final int group = g;
            addItem(binding.mSeriesGroupView, (g * pageSize + 1) + "-" + Math.min(size, (g + 1) * pageSize), v -> showGroup(group));
        }
        // Choosing a line always shows its first page, even when the playing episode is on another
        // page.
        showGroup(0);
    }

    // 选页：当前线路这一页的选集，标出正在播放的一集
    private void showGroup(int group) {
        currentGroupIndex = group;
        List<VodInfo.VodSeries> all = vodInfo.seriesMap.get(currentFlag);
        int pageSize = getSeriesPageSize(this);
        // subList is a view of the stored list, so setting selected below changes the VodSeries
        // objects held in seriesMap.
        List<VodInfo.VodSeries> page = all.subList(group * pageSize, Math.min(all.size(), (group + 1) * pageSize));
        for (int i = 0; i < page.size(); i++) {
            // An episode is marked only when line, page and index all match the play position.
            // With playGroup 1 and playIndex 3, the fourth item on the second page of the play
            // line is marked.
            page.get(i).selected = currentFlag.equals(vodInfo.playFlag) && group == vodInfo.playGroup && i == vodInfo.playIndex;
        }
        seriesAdapter.setNewData(page);
    }

    private void addItem(LinearLayout row, String text, View.OnClickListener listener) {
        // Line and page buttons reuse the episode item layout; it is inflated unattached so that
        // addView places it at the end of the row.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_series, row, false);
        tv.setText(text);
        tv.setOnClickListener(listener);
        row.addView(tv);
    }

    private void setFullWindows(boolean full) {
        fullWindows = full;
        // Full screen only hides the episode panel; the video view itself is not changed here.
        binding.llSeries.setVisibility(full ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // 全屏时返回先退出全屏（不预览时同时停止播放）
        if (fullWindows) {
            setFullWindows(false);
            if (!showPreview) {
                stopVideo();
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * These getters return the live fields, so their results change as the user switches line or
     * page.
     */
    public static VodInfo getVodInfo(DetailActivity activity) {
        return activity.vodInfo;
    }

    public static int getCurrentGroupIndex(DetailActivity activity) {
        return activity.currentGroupIndex;
    }

    /**
     * Throws if vodInfo is still null, that is, before loading succeeds.
     */
    public static int getSeriesPageSize(DetailActivity activity) {
        return activity.vodInfo.seriesPageSize;
    }

    public static SeriesAdapter getSeriesAdapter(DetailActivity activity) {
        return activity.seriesAdapter;
    }

    public static String getCurrentFlag(DetailActivity activity) {
        return activity.currentFlag;
    }

    public static ActivityDetailBinding getBinding(DetailActivity activity) {
        return activity.binding;
    }

    // 当前线路成为播放线路，播放该集；不预览时全屏
    public static void startPlay(DetailActivity activity) {
        VodInfo vodInfo = activity.vodInfo;
        // Only playFlag is updated here, so the current playGroup and playIndex decide which
        // episode plays.
        vodInfo.playFlag = activity.currentFlag;
        // Redraws the current page so the marked episode follows the new play line.
        activity.showGroup(activity.currentGroupIndex);
        // With page 1, index 2 and page size 40, this plays list position 42, the 43rd episode of
        // the play line.
        activity.binding.mVideoView.setVideoPath(vodInfo.seriesMap.get(vodInfo.playFlag).get(vodInfo.getRealPlayIndex()).url);
        activity.binding.mVideoView.start();
        if (!activity.showPreview) {
            activity.setFullWindows(true);
        }
    }

    /**
     * Called by onBackPressed when leaving full screen with preview off.
     */
    public void stopVideo() {
        binding.mVideoView.stopPlayback();
    }
}
