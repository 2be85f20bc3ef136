package com.github.tvbox.osc.ui.activity;

import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.tvbox.osc.base.ScaledBaseActivity;
import com.github.tvbox.osc.bean.VodInfo;
import com.velnero.newhdtv.R;

public class DetailActivity extends ScaledBaseActivity {
    public boolean showPreview;
    public boolean fullWindows;
    public boolean seriesSelect;

    private VodInfo vodInfo;
    private int currentGroupIndex;
    private String currentFlag;
    private SeriesAdapter seriesAdapter;
    private Binding binding;

    public static final class Binding {
        public VideoView mVideoView;
    }

    public static final class SeriesAdapter extends BaseQuickAdapter<VodInfo.VodSeries, BaseViewHolder> {
        public SeriesAdapter() {
            super(R.layout.item_series, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, VodInfo.VodSeries item) {
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_detail;
    }

    @Override
    public void init() {
    }

    public static VodInfo getVodInfo(DetailActivity activity) {
        return activity.vodInfo;
    }

    public static int getCurrentGroupIndex(DetailActivity activity) {
        return activity.currentGroupIndex;
    }

    public static int getSeriesPageSize(DetailActivity activity) {
        return 40;
    }

    public static SeriesAdapter getSeriesAdapter(DetailActivity activity) {
        return activity.seriesAdapter;
    }

    public static String getCurrentFlag(DetailActivity activity) {
        return activity.currentFlag;
    }

    public static Binding getBinding(DetailActivity activity) {
        return activity.binding;
    }

    public static void startPlay(DetailActivity activity) {
    }

    public void stopVideo() {
    }
}
