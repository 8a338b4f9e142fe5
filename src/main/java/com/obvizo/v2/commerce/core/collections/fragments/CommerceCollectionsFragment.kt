/*
 * Fills a section's collections list from its settings. Each JSON entry becomes a CollectionItem,
 * which the adapter from generateAdapter turns into rows. newInstance stores the section id in the
 * arguments under "sectionId".
 */
package com.obvizo.v2.commerce.core.collections.fragments

import android.os.Bundle
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.commerce.core.collections.adapters.CommerceCollectionsAdapter
import com.obvizo.v2.commerce.core.collections.adapters.CommerceCollectionsAdapter.CollectionItem
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.data.models.settings.GBSettingsImage
import com.obvizo.v2.data.Settings

class CommerceCollectionsFragment : AbsBaseListFragment() {

    override fun generateAdapter(): GBBaseRecyclerAdapter<*> = CommerceCollectionsAdapter(requireContext(), mSectionId)

    override fun requestItems() {
        // A missing section_id gives an empty string. An empty or missing title falls back to the
        // configured title of the linked section, and a missing image leaves collectionImage null.
        val items = Settings.getGbsettingsSectionsCollectionItems(mSectionId).map { json ->
            val sectionId = json.optString("section_id")
            CollectionItem(
                sectionId,
                json.optString("title").ifEmpty { Settings.getGbsettingsSectionsTitle(sectionId) },
                json.optJSONObject("image")?.let { GBSettingsImage.fromJson(it) }
            )
        }
        // All items are handed over in one batch, in settings order.
        onUpdateAdapterData(ArrayList<Any>(items))
    }

    companion object {
        fun newInstance(sectionId: String?) = CommerceCollectionsFragment().apply {
            arguments = Bundle().apply { putString("sectionId", sectionId) }
        }
    }
}
