package com.obvizo.v2.core.common.indicators

import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.background.GBBackgroundViewV2
import com.obvizo.v2.core.common.views.cells.CommonCell3

/**
 * Base Indicator that bring common rules for CommonCell
 */
abstract class CommonCell3Indicator<ViewType : CommonCell3, ObjectDataType : Any, UIParametersType : CommonListCellBaseUIParameters>( dataObject : ObjectDataType) : GBRecyclerViewIndicator<ViewType, ObjectDataType, UIParametersType>(dataObject) {

    /**
     * Read once per indicator instance and used for both the start and end divider margins.
     */
    private var separatorHorizontalMargin = GBApplication.getAppResources().getDimensionPixelOffset(R.dimen.common_gutter)

    /**
     * Override method for additionnal custom init
     */
    abstract fun initCellUI(viewHolder: GBRecyclerViewHolder<ViewType>, uiParameters: UIParametersType)

    /**
     * Override method for additionnal custom refresh
     */
    abstract fun refreshCellUI(viewHolder: GBRecyclerViewHolder<ViewType>, adapter: GBBaseRecyclerAdapter<*>, uiParameters: UIParametersType, position: Int, extra: Int)

    /**
     * Required for shadow implementation, must be override with the right class
     */
    abstract fun getThumbnailShadow(viewHolder: GBRecyclerViewHolder<ViewType>): GBBackgroundViewV2?

    /**
     * Determine if we should apply common Spacing & Divider rules or not
     * Only apply those on the concerned cells
     */
    abstract fun shouldApplyCommonSpacingAndDividerRules(): Boolean

    /**
     * Determine if we should apply common Margins & Shape & Shadow rules or not
     * Only apply those on the concerned cells
     */
    abstract fun shouldApplyCommonMarginsShapeAndShadowRules(): Boolean

    /**
     * The divider margins are set before initCellUI, so subclasses can still change them. The
     * margin, shape and shadow rules run after initCellUI, so they override whatever the subclass
     * set for those.
     */
    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<ViewType>, uiParameters: UIParametersType) {
        // Set widthSpec and heightSpec to MATCH_PARENT &  WRAP_CONTENT
        gbRecyclerViewHolder.getView().layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        //Defines common margin for separator
        val cellDivider = gbRecyclerViewHolder.getView().mCellDivider
        // The divider's layout params must be MarginLayoutParams or this cast throws. Assigning
        // them back below is what makes the new margins take effect.
        val layoutParams = cellDivider.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = separatorHorizontalMargin
        layoutParams.marginStart = separatorHorizontalMargin
        cellDivider.layoutParams = layoutParams

        // Call additionnal custom init
        initCellUI(gbRecyclerViewHolder, uiParameters)

        // These rules do not depend on position, so they are applied once at init rather than on
        // every refresh.
        if(shouldApplyCommonMarginsShapeAndShadowRules()) {
            val cell : CommonCell3 = gbRecyclerViewHolder.getView()

            // With horizontal margins, each cell draws its own card and no separator. When both
            // border and background are transparent (0), the cell gets no shadow, and only the
            // thumbnail gets one.
            if (uiParameters.hasHorizontalMargins()) {
                // Hide separator
                cell.showCellSeparator(false)
                // Set background color
                cell.setCellBackgroundColor(uiParameters.mCellBackgroundColor)
                // Apply the right shape
                cell.applyCellShape(uiParameters.mBackgroundShape)

                // Apply border color or shadow depending on the cell background color
                if (uiParameters.mBorderColor == 0 && uiParameters.mCellBackgroundColor == 0) {
                    // Transparent background and transparent border
                    // Only apply the shadow on the thumb if available, use the linked to cell ones
                    applyShadowOnThumb(gbRecyclerViewHolder, uiParameters)
                } else {
                    // Apply border color to background
                    cell.setCellBorderColor(uiParameters.mBorderColor)
                    // Apply shadow to background
                    cell.applyShadowCellShadow(uiParameters.mShadow, uiParameters.mBackgroundShape)
                }
            } else {
                // If there are no margins to manage, just apply the shadow on the thumb
                applyShadowOnThumb(gbRecyclerViewHolder, uiParameters)
            }
        }
    }

    /**
     * This is a common method that is used to apply the shadow on the thumbnail.
     * First we apply the shape on it.
     * To finish we activate the shadow generation.
     */

    private fun applyShadowOnThumb(viewHolder: GBRecyclerViewHolder<ViewType>, uiParameters: UIParametersType){
        // To apply the shape on the thumbnail, we assume that the ThumbViewHolder will need setSettingsShape to succeed
        getThumbnailShadow(viewHolder)?.setSettingsShape(uiParameters.mThumbShape)

        // To apply the shadow on the thumbnail, we assume that the ThumbViewHolder will need setSettingsShadow to succeed
        getThumbnailShadow(viewHolder)?.setSettingsShadow(uiParameters.mShadow, uiParameters.mThumbShape)
    }

    /**
     * refreshCellUI runs first, so the spacing and separator rules below win over anything it sets
     * for them.
     */
    override fun refreshCell(viewHolder: GBRecyclerViewHolder<ViewType>, adapter: GBBaseRecyclerAdapter<*>, uiParameters: UIParametersType, position: Int, extra: Int) {
        // Call additionnal custom refresh
        refreshCellUI(viewHolder, adapter, uiParameters, position, extra)

        // These rules depend on position, so they must be re-applied on every refresh as views get
        // recycled.
        if(shouldApplyCommonSpacingAndDividerRules()) {
            val cell: CommonCell3 = viewHolder.getView()

            // The first item gets no top spacing. Other items get max(half gutter, mMarginLeft):
            // with a half gutter of 8px, a left margin of 16 gives 16 and a margin of 4 gives 8.
            // Without margins, every item except the last shows its separator.
            if (uiParameters.hasHorizontalMargins()) {
                // Define spacing depending on position and margins
                cell.applyCellTopSpacing(if (position == 0) 0 else Math.max(cell.resources.getDimensionPixelSize(R.dimen.common_half_gutter), uiParameters.mMarginLeft))
                // Hide separator when there are horizontal margins
                cell.showCellSeparator(false)
            } else {
                // Hide separator if we are on last cell
                cell.showCellSeparator(position != adapter.getGBItemsCount() - 1)
            }
        }
    }
}
