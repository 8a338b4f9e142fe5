/*
 * Binds one commerce collection item to a visual, image-led list cell, following the same create,
 * init, refresh and parameters cycle as the classic indicator. refreshCell sets the title and
 * picture, spaces cells according to their position, and installs the same click routing. A
 * CLICKTO section goes to the links manager, and any other section opens HomeRootActivity.
 * getUIParameters reads the visual design settings, combining the background color with its
 * opacity.
 */
package com.obvizo.v2.commerce.core.collections.indicators

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.commerce.core.collections.adapters.CommerceCollectionsAdapter
import com.obvizo.v2.commerce.core.collections.views.CollectionListVisualView
import com.obvizo.v2.core.common.activities.HomeRootActivity
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class CollectionListVisualIndicator(data: CommerceCollectionsAdapter.CollectionItem) :
    GBRecyclerViewIndicator<CollectionListVisualView, CommerceCollectionsAdapter.CollectionItem, CollectionListVisualView.UIParams>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?): CollectionListVisualView {
        return CollectionListVisualView(context)
    }

    override fun initCell(viewHolder: GBRecyclerViewHolder<CollectionListVisualView>?, params: CollectionListVisualView.UIParams?) {
        // The !! means initCell throws if params is null.
        viewHolder?.view?.initUI(params!!)
    }

    override fun refreshCell(
            viewHolder: GBRecyclerViewHolder<CollectionListVisualView>?,
            adapter: GBBaseRecyclerAdapter<*>?,
            params: CollectionListVisualView.UIParams?,
            position: Int,
            itemCount: Int
    ) {
        viewHolder?.view?.titleTextView?.text = data.title
        viewHolder?.view?.pictureImageView?.setGBSettingsImage(data.collectionImage, false)

        // viewHolder must be non-null here, because the !! throws otherwise. With a 16px
        // dimension, the first cell gets 16px top padding and later cells get 8px, while the
        // bottom is always 8px. Adjacent cells therefore show 8+8=16px between them, which matches
        // the outer edges.
        viewHolder!!.view.resources.getDimensionPixelSize(com.obvizo.v2.commerce.R.dimen.collection_list_visual_padding).let { paddingDims ->
            viewHolder.view?.setPadding(
                paddingDims,
                if (position != 0) paddingDims / 2 else paddingDims,
                paddingDims,
                paddingDims / 2
            )
        }

        // The listener is reassigned on each refresh so that recycled views route clicks for their
        // current item.
        viewHolder.view?.setOnClickListener { view ->
            val context = view.context
            val collectionSectionId = data.sectionId
            // For a CLICKTO section, the links manager handles the click instead of a screen being
            // opened.
            if (Settings.getGbsettingsSectionsType(collectionSectionId) == SettingsConstants.ModuleType.CLICKTO) GBLinksManager.instance().manageClickToCallLink(context, collectionSectionId)
            else {
                val collectionIntent = Intent(context, HomeRootActivity::class.java)
                collectionIntent.putExtra("sectionId", collectionSectionId)
                context.startActivity(collectionIntent)
                // The lateral transition is applied only when the context is an Activity.
                if (context is Activity) context.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation)
            }
        }
    }

    override fun getUIParameters(sectionId: String?) = CollectionListVisualView.UIParams().apply {
        // The list background color has this section's configured opacity applied to it through
        // UiUtils.addOpacity.
        listBackgroundColor = UiUtils.addOpacity(DesignSettings.getGbsettingsSectionsDesignVisualListbackgroundcolor(sectionId, DesignSettings.DesignType.COMMERCE_COLLECTIONLIST),
                    DesignSettings.getGbsettingsSectionsDesignVisualListbackgroundopacity(sectionId, DesignSettings.DesignType.COMMERCE_COLLECTIONLIST))
        titleFont = DesignSettings.getGbsettingsSectionsDesignVisualTitlefont(sectionId, DesignSettings.DesignType.COMMERCE_COLLECTIONLIST)
        // The effect image, its gradient and the shape all come from the visual design of
        // COMMERCE_COLLECTIONLIST for this section.
        effectImage = DesignSettings.getGbsettingsSectionsDesignVisualEffectimage(sectionId, DesignSettings.DesignType.COMMERCE_COLLECTIONLIST)
        effectImageGradient = DesignSettings.getGbsettingsSectionsDesignVisualEffectimagebackgroundcolorgradient(sectionId, DesignSettings.DesignType.COMMERCE_COLLECTIONLIST)
        shape = DesignSettings.getGbsettingsSectionsDesignVisualShape(sectionId, DesignSettings.DesignType.COMMERCE_COLLECTIONLIST)
    }
}
