/*
 * Gives the detail screen typed access to its layout's views, each looked up once by id under a
 * root view. bind casts the root to LinearLayout and fetches the five child views with
 * findViewById, and getRoot returns that root. The fields are final, so a binding keeps the views
 * that were present when bind ran.
 */
package com.velnero.newhdtv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.velnero.newhdtv.R;

/**
 * activity_detail 的视图绑定（构建时生成的类，这里手写）。
 */
public final class ActivityDetailBinding {
    private final LinearLayout rootView;
    public final LinearLayout llSeries;
    public final LinearLayout mFlagView;
    public final TvRecyclerView mGridView;
    public final LinearLayout mSeriesGroupView;
    public final VideoView mVideoView;

    private ActivityDetailBinding(LinearLayout rootView, LinearLayout llSeries, LinearLayout mFlagView,
            TvRecyclerView mGridView, LinearLayout mSeriesGroupView, VideoView mVideoView) {
        this.rootView = rootView;
        this.llSeries = llSeries;
        this.mFlagView = mFlagView;
        this.mGridView = mGridView;
        this.mSeriesGroupView = mSeriesGroupView;
        this.mVideoView = mVideoView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A root that is not a LinearLayout fails here with ClassCastException, and an id missing from
     * the layout leaves its field null instead of failing.
     */
    public static ActivityDetailBinding bind(View rootView) {
        return new ActivityDetailBinding((LinearLayout) rootView, rootView.findViewById(R.id.llSeries),
                rootView.findViewById(R.id.mFlagView), rootView.findViewById(R.id.mGridView),
                rootView.findViewById(R.id.mSeriesGroupView), rootView.findViewById(R.id.mVideoView));
    }
}
