// Stub: TvRecyclerView (not served): a RecyclerView whose item focus and click reach an
// OnItemListener (a: click, b: focus gained, c: focus lost).
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {
    public interface OnItemListener {
        void a(TvRecyclerView parent, View itemView, int position);

        void b(View itemView, int position);

        void c(View itemView, int position);
    }

    private OnItemListener onItemListener;

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemListener(OnItemListener listener) {
        this.onItemListener = listener;
    }
}
