/*
 * Binds one commerce collection item to a classic-style list cell for a recycler indicator
 * framework. getViewCell creates the bare view, and initCell styles it with the UIParams that
 * getUIParameters builds from the section's design settings. refreshCell then fills in the title,
 * a placeholder background, the image and a click handler. On click, a section of type CLICKTO is
 * passed to the links manager, and any other section opens HomeRootActivity with its sectionId.
 */
package com.obvizo.v2.commerce.core.collections.indicators

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.commerce.core.collections.adapters.CommerceCollectionsAdapter
import com.obvizo.v2.commerce.core.collections.views.CollectionListClassicView
import com.obvizo.v2.core.common.activities.HomeRootActivity
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class CollectionListClassicIndicator(data: CommerceCollectionsAdapter.CollectionItem) :
    GBRecyclerViewIndicator<CollectionListClassicView, CommerceCollectionsAdapter.CollectionItem, CollectionListClassicView.UIParams> (data) {

    override fun getViewCell(context: Context, parent: ViewGroup?): CollectionListClassicView {
        return CollectionListClassicView(context)
    }

    override fun initCell(viewHolder: GBRecyclerViewHolder<CollectionListClassicView>?, params: CollectionListClassicView.UIParams?) {
        // params must be non-null here, because the !! throws if the framework passes null.
        viewHolder?.view?.initUI(params!!)
    }

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<CollectionListClassicView>?, adapter: GBBaseRecyclerAdapter<*>?, params: CollectionListClassicView.UIParams?, position: Int, itemCount: Int) {
        viewHolder?.view?.titleTextView?.text = data.title
        // Square and 4:3 thumbnails get a rectangular placeholder with zero corner radius. Any
        // other format, including null params, gets an oval of the same fill color.
        viewHolder?.view?.imageView?.background = if (params?.thumbFormat == SettingsConstants.ThumbFormat.SQUARE
            || params?.thumbFormat == SettingsConstants.ThumbFormat.RATIO_43) UiUtils.createRectangleBackground(Color.parseColor("#F1F1F1"), 0)
                    else UiUtils.createOvalBackground(Color.parseColor("#F1F1F1"))


        // The collection image is loaded over the placeholder background set just above.
        if(viewHolder != null) viewHolder.view?.imageView?.setGBSettingsImage(data.collectionImage, true)

        // The listener is set again on every refresh, so a recycled view always acts on the item
        // it currently shows.
        viewHolder?.view?.setOnClickListener { view ->
            val context = view.context
            val collectionSectionId = data.sectionId
            // CLICKTO sections open no screen of their own; the links manager handles their call
            // link.
            if (Settings.getGbsettingsSectionsType(collectionSectionId) == SettingsConstants.ModuleType.CLICKTO) GBLinksManager.instance().manageClickToCallLink(context, collectionSectionId)
            else {
                val collectionIntent = Intent(context, HomeRootActivity::class.java)
                // The target screen reads this "sectionId" extra to know which section to show.
                collectionIntent.putExtra("sectionId", collectionSectionId)
                context.startActivity(collectionIntent)
                // The lateral animation applies only when the context is an Activity. Any other
                // context keeps the default transition.
                if (context is Activity) context.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation)
            }
        }
    }

    /**
     * Each value is read for this section from the classic design of COMMERCE_COLLECTIONLIST, and
     * the RTL flag comes from the general section settings.
     */
    override fun getUIParameters(sectionId: String?) = CollectionListClassicView.UIParams().apply {
        separatorColor = DesignSettings.getGbsettingsSectionsDesignClassicSeparatorcolor(sectionId, DesignSettings.DesignType.COMMERCE_COLLECTIONLIST)
        thumbFormat = DesignSettings.getGbsettingsSectionsDesignClassicThumbformat(sectionId, DesignSettings.DesignType.COMMERCE_COLLECTIONLIST)
        titleFont = DesignSettings.getGbsettingsSectionsDesignClassicTitlefont(sectionId, DesignSettings.DesignType.COMMERCE_COLLECTIONLIST)
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)
    }
}
