/*
 * Turns collection items into list indicators for the recycler adapter base. One layout is chosen
 * for the whole section: visual indicators when the section's template is COLLECTIONS_VISUAL,
 * classic ones otherwise.
 */
package com.obvizo.v2.commerce.core.collections.adapters

import android.content.Context
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.commerce.core.collections.indicators.CollectionListClassicIndicator
import com.obvizo.v2.commerce.core.collections.indicators.CollectionListVisualIndicator
import com.obvizo.v2.core.data.models.settings.GBSettingsImage
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class CommerceCollectionsAdapter(c: Context, sectionId: String) :
    GBBaseRecyclerAdapter<CommerceCollectionsAdapter.CollectionItem>(c, sectionId) {

    /**
     * Read once at construction, so a later template change in settings only shows with a new
     * adapter.
     */
    private val mIsVisual = Settings.getGbsettingsSectionsTemplate(sectionId) == SettingsConstants.TemplateType.COLLECTIONS_VISUAL

    data class CollectionItem(val sectionId: String, val title: String, val collectionImage: GBSettingsImage?)

    override fun addListData(datas: MutableList<CollectionItem>?, addAtEnd: Boolean) {
        /**
         * A null list adds nothing, and addAtEnd is passed through unchanged.
         */
        addGBListIndicators(datas.orEmpty().map { if (mIsVisual) CollectionListVisualIndicator(it) else CollectionListClassicIndicator(it) }, addAtEnd)
    }
}
