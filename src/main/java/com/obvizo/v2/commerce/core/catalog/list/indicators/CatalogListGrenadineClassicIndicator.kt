/*
 * Binds one GBVariant into a CatalogListGrenadineClassicCell. getViewCell creates the cell, and
 * initCellUI applies the section-level parameters built by getUIParameters. On each bind,
 * refreshCellUI fills in the title, the optional info text, the thumbnail, the stock label, the
 * quick-buy button and the prices from objectData. The thumbnail loads asynchronously through
 * GBImageLoader with focal-point and fade plugins. When it finishes, a listener sets the
 * thumbnail's constraint dimension ratio to the bitmap's aspect ratio.
 */
package com.obvizo.v2.commerce.core.catalog.list.indicators

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.commerce.core.catalog.list.views.CatalogListGrenadineClassicCell
import com.obvizo.v2.commerce.core.catalog.list.views.CatalogListGrenadineClassicCell.CatalogListGrenadineUIParameters
import com.obvizo.v2.commerce.core.data.CommerceUtils
import com.obvizo.v2.core.common.indicators.CommonCell3Indicator
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.background.GBBackgroundViewV2
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.images.DisplayImageOptions
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin
import com.obvizo.v2.core.data.images.plugins.FocalPointImagePlugin

class CatalogListGrenadineClassicIndicator(gbVariant: GBVariant): CommonCell3Indicator<CatalogListGrenadineClassicCell, GBVariant, CatalogListGrenadineUIParameters>(gbVariant) {

    override fun shouldApplyCommonMarginsShapeAndShadowRules(): Boolean = true
    override fun shouldApplyCommonSpacingAndDividerRules(): Boolean = true

    override fun getUIParameters(sectionId: String): CatalogListGrenadineUIParameters {
        return CatalogListGrenadineUIParameters().generateParameters(sectionId)
    }

    /**
     * Exposes the cell's thumbnail shadow view to CommonCell3Indicator; it may be null.
     */
    override fun getThumbnailShadow(gbRecyclerViewHolder: GBRecyclerViewHolder<CatalogListGrenadineClassicCell>): GBBackgroundViewV2? {
        return gbRecyclerViewHolder.view.mThumbShadow
    }

    override fun getViewCell(context: Context, parent: ViewGroup): CatalogListGrenadineClassicCell {
        return CatalogListGrenadineClassicCell(context)
    }

    override fun initCellUI(gbRecyclerViewHolder: GBRecyclerViewHolder<CatalogListGrenadineClassicCell>, uiParameters: CatalogListGrenadineUIParameters) {
        gbRecyclerViewHolder.view.initUI(uiParameters)
    }
    override fun refreshCellUI(viewHolder: GBRecyclerViewHolder<CatalogListGrenadineClassicCell>, adapter: GBBaseRecyclerAdapter<*>, uiParameters: CatalogListGrenadineUIParameters, position: Int, total: Int) {
        val cell = viewHolder.view

        //Title
        cell.mTitleView.text = objectData.product.title

        //Infos
        var hasInfos = false
        // The info text comes from the product by replacing tags in the configured content type.
        // It is shown only when infos are enabled and the result is a valid string.
        var infosContent = objectData.product.replaceTagsInString(uiParameters.mInfosContentType)
        if(uiParameters.mShowInfos && Utils.isStringValid(infosContent)) {
            cell.mDescriptionView.text = infosContent
            hasInfos = true
        }
        // Visibility is reset on every bind, so a recycled cell never keeps the description of the
        // product it showed before.
        cell.mDescriptionView.visibility = if (hasInfos) View.VISIBLE else View.GONE

        //Thumb
        if(uiParameters.mShowThumb){
            // The thumbnail URL is requested at quarter-screen width in the section's configured
            // thumbnail format.
            var thumb: String? = objectData.product.getMainThumbnail(
                    uiParameters.mThumbFormat,
                    CommonConstants.ImageSize.QUARTERSCREEN_WIDTH
            )
            // The shadow is shown only when there is a URL and the cell has a thumbnail view; an
            // invalid URL hides the shadow.
            if(Utils.isStringValid(thumb)){
                cell.mThumb?.let { thumbnail ->
                    cell.mThumbShadow?.visibility = View.VISIBLE
                    GBImageLoader.init()
                        .url(thumb)
                        .displayInto(thumbnail)
                        .useCache()
                        .addImagePlugin(FocalPointImagePlugin())
                        .addImagePlugin(FadeDisplayImagePlugin())
                        .listener(object : DisplayImageOptions.OnLoadingListener {
                            // Applies the loaded image's aspect ratio to the thumbnail
                            override fun onLoadingComplete(bitmap: Bitmap?) {
                                val thumbView = cell.mThumb
                                if (bitmap != null && thumbView != null) {
                                    // For example, an 800 by 600 bitmap gives a ratio of about
                                    // 1.3333334, which becomes the dimension ratio "1.3333334:1".
                                    val ratio: Float = bitmap.getWidth().toFloat() / bitmap.getHeight()
                                    val params = thumbView.layoutParams
                                    // The ratio is applied only to ConstraintLayout params whose
                                    // width is WRAP_CONTENT or MATCH_PARENT; a fixed width is left
                                    // alone.
                                    if (params is ConstraintLayout.LayoutParams &&
                                        (params.width == ViewGroup.LayoutParams.WRAP_CONTENT ||
                                                params.width == ViewGroup.LayoutParams.MATCH_PARENT)) {
                                        params.dimensionRatio = "$ratio:1"
                                    }
                                }
                            }
                            override fun onLoadingStarted() {}
                            override fun onLoadingCancelled(imageUri: String?) {}
                            override fun onLoadingFailed(imageUri: String?, view: View?, reason: String?) {}
                        })
                        .loadImage()
                }
            } else {
                cell.mThumbShadow?.visibility = View.GONE
            }
        }

        //Stock
        cell.mNoStockView.visibility = if(!objectData.hasStock()) View.VISIBLE else View.GONE

        //Quick Buy Native
        if (uiParameters.mQuickBuyEnabled) {
            // The buy button is refreshed with this variant only when quick buy is enabled for the
            // section.
            cell.mBuyButton.refreshVariant(uiParameters.mSectionId, objectData)
        }

        //Sale Price
        cell.mSalePriceView.text = CommerceUtils.getFormattedPrice(objectData.price)

        //Strike Price
        if(objectData.compareAt > 0){
            cell.mStrikePriceView.visibility = View.VISIBLE
            cell.mStrikePriceView.text = CommerceUtils.getFormattedPrice(objectData.compareAt)
            // OR-ing the flag keeps the view's other paint flags, and repeating it on a recycled
            // cell changes nothing.
            cell.mStrikePriceView.paintFlags = cell.mStrikePriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            cell.mStrikePriceView.visibility = View.GONE
        }
    }


}
