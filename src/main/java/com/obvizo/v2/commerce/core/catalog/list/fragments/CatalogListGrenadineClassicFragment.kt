/*
 * Shows one commerce section as a Grenadine classic catalog list. newInstance creates the
 * fragment, and each call also records a select-content analytics event for the section's
 * collection. generateAdapter supplies the single-column adapter. onCreateView takes the base view
 * and applies the section's design margins. It then turns off recycler clipping and, when there
 * are no side margins, paints the list background from the design settings.
 */
package com.obvizo.v2.commerce.core.catalog.list.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obvizo.v2.commerce.core.catalog.list.adapters.CatalogListBaseAdapter
import com.obvizo.v2.commerce.core.catalog.list.adapters.CatalogListGrenadineClassicAdapter
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.Settings

class CatalogListGrenadineClassicFragment : CatalogBaseListFragment() {

    override fun generateAdapter(): CatalogListBaseAdapter {
        return CatalogListGrenadineClassicAdapter(requireContext(), mSectionId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        //Margins configuration
        val margin = DesignSettings.getGbsettingsSectionsDesignMargin(
            mSectionId,
            DesignSettings.DesignType.COMMERCE,
            true
        )
        // The navigation bar height is added to the design top margin, so a top margin of 8 with a
        // 56 px bar gives 64.
        val topMargin = margin.marginTop + mNavbar.getNavBarHeight()
        val bottomMargin = margin.marginBottom
        val rightMargin = margin.marginRight
        val leftMargin = margin.marginLeft
        setTemplateMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        // With clipping off, items can draw beyond their own bounds and scroll into the padding
        // area instead of being cut at its edge.
        mRecyclerView.clipChildren = false
        mRecyclerView.clipToPadding = false

        //Background color of the list, with opacity, when there is no side margin
        if (leftMargin == 0 && rightMargin == 0) mRecyclerView.setBackgroundColor(
            DesignSettings.getGbsettingsSectionsDesignListbackgroundcolorWithOpacity(
                mSectionId,
                DesignSettings.DesignType.COMMERCE
            )
        )

        return view
    }

    override fun getNumberItemsUntilLoad(): Int = 3

    companion object {
        fun newInstance(sectionId: String?): CatalogBaseListFragment {

            //Analytics for SELECT CONTENT
            if (StatsManager.getInstance().getCommerceStatsManager() != null) {
                // The event is sent only when a commerce stats manager exists, and it is sent on
                // every call, before the fragment is built.
                StatsManager.getInstance().getCommerceStatsManager().trackSelectContent(
                    StatsManager.ContentType.COLLECTION.name, Settings.getGbsettingsSectionsCommercesource(
                        sectionId
                    ).collectionId
                )
            }
            // The section id is stored in the arguments under "sectionId"; a null id is stored as
            // null.
            return CatalogListGrenadineClassicFragment().apply {
                arguments = Bundle().apply {
                    putString("sectionId", sectionId)
                }
            }
        }
    }


}
