/*
 * Handles taps on episode items in the detail screen. The tapped item is marked selected and
 * stored as the play position, and the handler then decides whether to stop the preview and
 * restart playback. It reads and writes DetailActivity state through that class's static accessors
 * and the public showPreview and fullWindows fields.
 */
package com.github.tvbox.osc.ui.activity;

import android.view.View;

import androidx.base.ViewUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DetailEpisodeClickListener implements BaseQuickAdapter.OnItemClickListener {
        final DetailActivity detailActivity;

        public DetailEpisodeClickListener(final DetailActivity detailActivity) {
            this.detailActivity = detailActivity;
        }

        @Override
        public final void onItemClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int playIndex) {
            ViewUtils.onViewClicked(view);
            // Nothing happens unless video info is loaded and the episode list for the current
            // playFlag is non-empty.
            if (DetailActivity.getVodInfo(detailActivity) != null && DetailActivity.getVodInfo(detailActivity).seriesMap.get(DetailActivity.getVodInfo(detailActivity).playFlag).size() > 0) {
                final int realPlayIndex = DetailActivity.getVodInfo(detailActivity).getRealPlayIndex();
                final int currentGroupIndex = DetailActivity.getCurrentGroupIndex(detailActivity);
                // The adapter position is relative to the current page, so the page offset is
                // added. For example, with a page size of 50 in group 2, position 3 becomes 103,
                // which is then compared with the real play index.
                final int clickedIndex = playIndex + DetailActivity.getSeriesPageSize(detailActivity) * currentGroupIndex;
                boolean indexChanged = realPlayIndex != clickedIndex;
                if (indexChanged) {
                    // Every item is deselected and refreshed first so that exactly one item ends
                    // up marked.
                    for (int i = 0; i < DetailActivity.getSeriesAdapter(detailActivity).getData().size(); ++i) {
                        DetailActivity.getSeriesAdapter(detailActivity).getData().get(i).selected = false;
                        DetailActivity.getSeriesAdapter(detailActivity).notifyItemChanged(i);
                    }
                    DetailActivity.getSeriesAdapter(detailActivity).getData().get(playIndex).selected = true;
                    DetailActivity.getSeriesAdapter(detailActivity).notifyItemChanged(playIndex);
                    // The page-relative position is stored together with the group index, not the
                    // absolute index computed above.
                    DetailActivity.getVodInfo(detailActivity).playIndex = playIndex;
                    DetailActivity.getVodInfo(detailActivity).playGroup = DetailActivity.getCurrentGroupIndex(detailActivity);
                }
                // 线路不同时总是重新播放，线路相同时仅在选集变化时重新播放
                boolean reload = true;
                if (DetailActivity.getVodInfo(detailActivity).playFlag.equals(DetailActivity.getCurrentFlag(detailActivity))) {
                    reload = indexChanged;
                }
                // A preview that is playing in a window is stopped before a reload restarts it.
                if (reload && detailActivity.showPreview && !detailActivity.fullWindows && DetailActivity.getBinding(detailActivity).mVideoView.isPlaying()) {
                    detailActivity.stopVideo();
                }
                // With the preview off, playback starts even when the same episode on the same
                // route is tapped again.
                if (reload || !detailActivity.showPreview) {
                    DetailActivity.startPlay(detailActivity);
                }
            }
        }
    }
