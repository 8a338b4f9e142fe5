// Stand-in for the maker's recyclerindicator library (not served), written from its callers.
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView that takes its layout manager from its GBBaseRecyclerAdapter. */
public class GBRecyclerView extends RecyclerView {

    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Grid with the adapter's column count, else a vertical list. */
    public void setGBAdapter(GBBaseRecyclerAdapter<?> adapter) {
        if (adapter.getLayoutManagerType() == GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.GRID_LAYOUT) {
            setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, adapter.getGBColumnsCount())));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        setAdapter(adapter);
    }
}
