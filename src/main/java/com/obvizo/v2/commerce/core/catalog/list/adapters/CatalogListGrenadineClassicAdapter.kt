/*
 * Feeds catalog variants into a single-column linear recycler list by wrapping each GBVariant in a
 * CatalogListGrenadineClassicIndicator and handing the batch to the base adapter.
 */
package com.obvizo.v2.commerce.core.catalog.list.adapters

import android.content.Context

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.catalog.list.indicators.CatalogListGrenadineClassicIndicator
import com.obvizo.v2.core.data.commerce.models.GBVariant

class CatalogListGrenadineClassicAdapter(c: Context, sectionId: String) :
    CatalogListBaseAdapter(c, sectionId) {

    override fun addListData(datas: MutableList<GBVariant>?, addAtEnd: Boolean) {
        val indicators: MutableList<GBRecyclerViewIndicator<*, *, *>> = ArrayList()
        // A null list still reaches addGBListIndicators as an empty batch, and duplicate variants
        // become separate indicators.
        datas?.forEach {
            indicators.add(CatalogListGrenadineClassicIndicator(it))
        }
        addGBListIndicators(indicators, addAtEnd)
    }

    override fun getLayoutManagerType(): GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType {
        return GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.LINEAR_LAYOUT
    }

    override fun getGBColumnsCount(): Int = 1

}
