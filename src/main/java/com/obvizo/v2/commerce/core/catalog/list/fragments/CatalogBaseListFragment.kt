package com.obvizo.v2.commerce.core.catalog.list.fragments

import com.obvizo.v2.commerce.core.catalog.list.adapters.CatalogListBaseAdapter
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.data.Settings

/**
 * A catalog section: lists the variants of the section's collection.
 */
abstract class CatalogBaseListFragment : AbsBaseListFragment() {

    abstract override fun generateAdapter(): CatalogListBaseAdapter

    /**
     * Loads the shop infos (prices use their currency) and the bag (quick buy checks its stock),
     * then the collection's variants.
     */
    override fun requestItems() {
        val repository = CommerceRepository.getInstance()
        val collectionId = Settings.getGbsettingsSectionsCommercesource(mSectionId).collectionId ?: return
        repository.bagRepository.loadBag()
        repository.loadCommerceInfos { _, _ ->
            repository.loadCollectionVariants(collectionId) { variants, _ ->
                if (variants != null && isAdded) onUpdateAdapterData(ArrayList<Any>(variants))
            }
        }
    }
}
