// Stand-in for the maker's recyclerindicator library (not served), written from its callers.
package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of one indicator's cell view. */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {

    public GBRecyclerViewHolder(V view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) itemView;
    }
}
