// Stub: BaseRecyclerViewAdapterHelper's BaseViewHolder (not served).
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only holds the view; the library's holder adds helpers such as setText.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
