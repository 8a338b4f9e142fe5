package com.obvizo.v2.commerce.core.collections.adapters

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.collections.indicators.CollectionListClassicIndicator
import com.obvizo.v2.commerce.core.collections.indicators.CollectionListVisualIndicator
import com.obvizo.v2.core.data.models.settings.GBSettingsImage
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * Lists the collections of a collections section, as classic rows or visual cards by its template.
 */
class CommerceCollectionsAdapter(c: Context, sectionId: String) :
    GBBaseRecyclerAdapter<CommerceCollectionsAdapter.CollectionItem>(c, sectionId) {

    private val mIsVisual = Settings.getGbsettingsSectionsTemplate(sectionId) == SettingsConstants.TemplateType.COLLECTIONS_VISUAL

    /**
     * One collection of the section: the section it opens, its title and picture.
     */
    data class CollectionItem(val sectionId: String, val title: String, val collectionImage: GBSettingsImage?)

    override fun addListData(datas: MutableList<CollectionItem>?, addAtEnd: Boolean) {
        val indicators: MutableList<GBRecyclerViewIndicator<*, *, *>> = ArrayList()
        datas?.forEach {
            indicators.add(if (mIsVisual) CollectionListVisualIndicator(it) else CollectionListClassicIndicator(it))
        }
        addGBListIndicators(indicators, addAtEnd)
    }

    override fun getLayoutManagerType(): GBRecyclerLayoutManagerType = GBRecyclerLayoutManagerType.LINEAR_LAYOUT

    override fun getGBColumnsCount(): Int = 1
}
