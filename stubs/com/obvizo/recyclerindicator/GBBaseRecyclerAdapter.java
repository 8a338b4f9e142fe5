// Stand-in for the maker's recyclerindicator library (not served), written from its callers.
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter whose rows are indicators. Indicators of one class share a view type
 * (so their cells are recycled between them) unless they disallow reuse.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

    public enum GBRecyclerLayoutManagerType { LINEAR_LAYOUT, GRID_LAYOUT }

    public interface OnCellClickListener {
        void onCellClick(View view, GBRecyclerViewIndicator indicator, int position);
    }

    protected final Context mContext;
    protected final String mSectionId;
    private final List<GBRecyclerViewIndicator> mIndicators = new ArrayList<>();
    // View type keys: the indicator class, or the indicator itself when reuse is off
    private final Map<Object, Integer> mViewTypes = new IdentityHashMap<>();
    private final SparseArray<GBRecyclerViewIndicator> mTypeIndicators = new SparseArray<>();
    private OnCellClickListener mOnCellClickListener;

    public GBBaseRecyclerAdapter(Context context, String sectionId) {
        mContext = context;
        mSectionId = sectionId;
    }

    /** Turns the items into indicators and hands them to addGBListIndicators. */
    public abstract void addListData(List<T> items, boolean addAtEnd);

    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    public int getGBColumnsCount() {
        return 1;
    }

    /** addAtEnd appends the indicators, otherwise they replace all the current ones. */
    public void addGBListIndicators(List<GBRecyclerViewIndicator> indicators, boolean addAtEnd) {
        if (addAtEnd) {
            int start = mIndicators.size();
            mIndicators.addAll(indicators);
            notifyItemRangeInserted(start, indicators.size());
        } else {
            mIndicators.clear();
            mIndicators.addAll(indicators);
            notifyDataSetChanged();
        }
    }

    public int getGBItemsCount() {
        return mIndicators.size();
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        mOnCellClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mIndicators.size();
    }

    @Override
    public int getItemViewType(int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        Object key = indicator.isViewAllowedReuse() ? indicator.getClass() : indicator;
        Integer type = mViewTypes.get(key);
        if (type == null) {
            type = mViewTypes.size();
            mViewTypes.put(key, type);
            mTypeIndicators.put(type, indicator);
        }
        return type;
    }

    @NonNull
    @Override
    public GBRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GBRecyclerViewIndicator indicator = mTypeIndicators.get(viewType);
        View view = indicator.getViewCell(parent.getContext(), parent);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        GBRecyclerViewHolder holder = new GBRecyclerViewHolder(view);
        indicator.initCell(holder, indicator.getCachedUIParameters(mSectionId));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GBRecyclerViewHolder holder, int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        if (mOnCellClickListener != null) {
            // Set before refreshCell, so an indicator may put its own listener instead
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mOnCellClickListener.onCellClick(v, mIndicators.get(pos), pos);
                }
            });
        }
        indicator.refreshCell(holder, this, indicator.getCachedUIParameters(mSectionId), position, getItemCount());
    }
}
