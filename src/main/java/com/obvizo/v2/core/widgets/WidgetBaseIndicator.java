/*
 * Base for indicators that bind a widget item to a recycler cell view. refreshCell paints the cell
 * background from the UI parameters, and manageMargins turns the configured margins into padding.
 */
package com.obvizo.v2.core.widgets;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

public abstract class WidgetBaseIndicator extends GBRecyclerViewIndicator<View, GBWidgetItem, CommonListCellBaseUIParameters> {

    protected final GBWidgetItem widgetItem;

    public WidgetBaseIndicator(GBWidgetItem item) {
        super(item);
        widgetItem = item;
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<View> cell, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParamsCell, int position, int itemCount) {
        cell.getView().setBackgroundColor(uiParamsCell.mCellBackgroundColor);
    }

    protected void manageMargins(View cell, CommonListCellBaseUIParameters params) {
        // Top is always 0. Because these are paddings, they shrink the content inside the cell
        // rather than spacing cells apart.
        cell.setPadding(params.mMarginLeft, 0, params.mMarginRight, params.mMarginBottom);
    }
}
