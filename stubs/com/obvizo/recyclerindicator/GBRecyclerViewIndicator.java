// Stand-in for the maker's recyclerindicator library (not served), written from its callers.
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a GBBaseRecyclerAdapter: its data, how to build its cell (V), the UI parameters (P)
 * read from the section settings, and how to init and refresh the cell.
 */
public abstract class GBRecyclerViewIndicator<V extends View, T, P> {

    private final T mData;
    private P mUIParameters;
    private boolean mHasUIParameters;

    public GBRecyclerViewIndicator(T data) {
        mData = data;
    }

    public T getObjectData() {
        return mData;
    }

    public T getData() {
        return mData;
    }

    public abstract V getViewCell(Context context, ViewGroup parent);

    public abstract P getUIParameters(String sectionId);

    /** Called once, when the cell view is created. */
    public abstract void initCell(GBRecyclerViewHolder<V> holder, P uiParameters);

    /** Called on every bind; itemCount is the adapter's item count. */
    public abstract void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter adapter, P uiParameters, int position, int itemCount);

    /** False gives this indicator a view type of its own, so its cell is never shared. */
    public boolean isViewAllowedReuse() {
        return true;
    }

    /** The UI parameters of this indicator, read once. */
    P getCachedUIParameters(String sectionId) {
        if (!mHasUIParameters) {
            mUIParameters = getUIParameters(sectionId);
            mHasUIParameters = true;
        }
        return mUIParameters;
    }
}
