/*
 * Fills the catalog list: it reads the section's collection id, makes sure commerce infos are
 * loaded, then loads that collection's variants into the adapter.
 */
package com.obvizo.v2.commerce.core.catalog.list.fragments

import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.data.Settings

abstract class CatalogBaseListFragment : AbsBaseListFragment() {

    override fun requestItems() {
        val repository = CommerceRepository.getInstance()
        // Without a collection id for the section, nothing is requested.
        val collectionId = Settings.getGbsettingsSectionsCommercesource(mSectionId).collectionId ?: return
        // Variants are delivered only if non-null and the fragment is still added, so a late
        // response after detach is dropped. Errors given to both callbacks are ignored.
        repository.loadCommerceInfos { _, _ ->
            repository.loadCollectionVariants(collectionId) { variants, _ ->
                if (variants != null && isAdded) onUpdateAdapterData(ArrayList<Any>(variants))
            }
        }
    }
}
