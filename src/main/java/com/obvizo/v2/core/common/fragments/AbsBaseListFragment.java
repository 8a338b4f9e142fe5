package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A section shown as a list: the items come from the server and are handed to the adapter that
 * the subclass generates; a tap on a cell reaches processOnCellClick.
 */
public abstract class AbsBaseListFragment extends SimpleNavbarFragment {

    protected GBRecyclerView mRecyclerView;
    protected GBBaseRecyclerAdapter mAdapter;
    protected int mSubsectionIndex = 0;
    private List<GBItem> mItemsList = new ArrayList<>();

    protected abstract GBBaseRecyclerAdapter generateAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRecyclerView = new GBRecyclerView(requireContext());
        mAdapter = generateAdapter();
        mAdapter.setOnCellClickListener(this::processOnCellClick);
        mRecyclerView.setGBAdapter(mAdapter);
        setTemplateMargins(0, mNavbar.getNavBarHeight(), 0, 0);
        return mRecyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestItems();
    }

    /**
     * Loads the section's items; lists of other data override it.
     */
    protected void requestItems() {
        DataManager.getInstance().getArticles(mSectionId, (articles, error) -> {
            if (articles != null && isAdded()) {
                onUpdateAdapterData(new ArrayList<Object>(articles));
            }
        });
    }

    /**
     * The whole list, replacing what the adapter showed.
     */
    @SuppressWarnings("unchecked")
    protected void onUpdateAdapterData(List<Object> items) {
        mItemsList = (List<GBItem>) (List<?>) items;
        mAdapter.addListData(items, false);
    }

    public List<GBItem> getmItemsList() {
        return mItemsList;
    }

    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicatorClicked, int position) {
        // Cells of this list open nothing
    }

    protected void setTemplateMargins(int left, int top, int right, int bottom) {
        mRecyclerView.setPadding(left, top, right, bottom);
    }

    /**
     * How many items before the end of the list the next page is asked for.
     */
    protected int getNumberItemsUntilLoad() {
        return 5;
    }
}
