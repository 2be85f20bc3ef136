// Stub: TvRecyclerView (not served): a RecyclerView whose item focus and click reach an
// OnItemListener (click by the centre/enter key, focus gained, focus lost).
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {
    public interface OnItemListener {
        void onItemClick(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(View itemView, int position);

        void onItemPreSelected(View itemView, int position);
    }

    private OnItemListener onItemListener;

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemListener(OnItemListener listener) {
        this.onItemListener = listener;
    }

    // the item's own click listener stays with the adapter, so the click is seen by its key
    @Override
    public void onChildAttachedToWindow(View child) {
        child.setOnFocusChangeListener((v, hasFocus) -> {
            if (onItemListener == null) return;
            if (hasFocus) onItemListener.onItemSelected(v, getChildAdapterPosition(v));
            else onItemListener.onItemPreSelected(v, getChildAdapterPosition(v));
        });
        child.setOnKeyListener((v, keyCode, event) -> {
            if (onItemListener != null && event.getAction() == KeyEvent.ACTION_UP
                    && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                onItemListener.onItemClick(this, v, getChildAdapterPosition(v));
            }
            return false;
        });
    }
}
