/*
 * Tracks whether focus is in the episode list through DetailActivity's seriesSelect flag, which is
 * set true in onItemSelected and false in onItemPreSelected.
 */
package com.github.tvbox.osc.ui.activity;

import android.view.View;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class DetailSeriesListener implements TvRecyclerView.OnItemListener {
        final DetailActivity detailActivity;

        public DetailSeriesListener(final DetailActivity detailActivity) {
            this.detailActivity = detailActivity;
        }

        /**
         * Clicks leave the flag unchanged.
         */
        @Override
        public final void onItemClick(final TvRecyclerView tvRecyclerView, final View view, final int position) {
        }

        @Override
        public final void onItemSelected(final View view, final int position) {
            detailActivity.seriesSelect = true;
        }

        @Override
        public final void onItemPreSelected(final View view, final int position) {
            detailActivity.seriesSelect = false;
        }
    }
