/*
 * Builds a catalog list cell that inflates its own layout into the base cell's content container
 * and styles its title, description, prices, out-of-stock label, optional thumbnail and quick-buy
 * button from a parameter object. The nested parameter class fills itself with a section's design
 * values and returns itself. A caller therefore runs generateParameters for a section id first and
 * passes the result to initUI. The thumbnail views exist only after initUI has inflated one of two
 * stubs into mThumbShadow.
 */
package com.obvizo.v2.commerce.core.catalog.list.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.common.quickbuy.views.QuickBuyClassicGrenadineButton
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.background.GBBackgroundViewV2
import com.obvizo.v2.core.common.views.cells.CommonCell3
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsButton
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class CatalogListGrenadineClassicCell @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : CommonCell3(context, attrs, defStyleAttr) {

    private val LAYOUT_ID = R.layout.catalog_list_grenadine_classic_cell

    /**
     * The lazy lookup runs once, on first read. Read it only after initUI has set mThumbShadow, or
     * it stays null for the life of the cell.
     */
    val mThumb: GBImageView? by lazy { mThumbShadow?.findViewById<GBImageView>(R.id.cell_thumb) }
    var mThumbShadow: GBBackgroundViewV2? = null

    val mTitleView: GBTextView by lazy { findViewById<GBTextView>(R.id.cell_title) }
    val mDescriptionView: GBTextView by lazy { findViewById<GBTextView>(R.id.cell_description) }

    val mStrikePriceView: GBTextView by lazy { findViewById<GBTextView>(R.id.cell_strike_price) }
    val mSalePriceView: GBTextView by lazy { findViewById<GBTextView>(R.id.cell_sale_price) }
    val mBuyButton: QuickBuyClassicGrenadineButton by lazy { findViewById<QuickBuyClassicGrenadineButton>(R.id.cell_buy_button_container) }

    val mNoStockView: GBTextView by lazy { findViewById<GBTextView>(R.id.cell_out_of_stock) }

    init {
        // Attaching the layout to mCellContent puts the cell views in this cell's tree, so the
        // lazy findViewById lookups below can resolve them.
        LayoutInflater.from(context).inflate(LAYOUT_ID, this.mCellContent, true);

    }

    fun initUI(uiParams: CatalogListGrenadineUIParameters) {
        // The base class applies the shared parameters first, and the lines below then style the
        // views specific to this cell.
        super.initUI(uiParams)

        setGutterPadding()


        // A null mShowThumb counts as hidden. Only the stub for the chosen side is inflated, so
        // the other side's stub stays unused and takes no space.
        if(uiParams.mShowThumb == true) {
            if(uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) {
                // A ViewStub can inflate only once and then leaves the hierarchy. This lookup
                // therefore relies on initUI running once per cell.
                mThumbShadow = mCellContent.findViewById<ViewStub>(R.id.cell_left_thumb_shadow).inflate() as GBBackgroundViewV2
            } else {
                mThumbShadow = mCellContent.findViewById<ViewStub>(R.id.cell_right_thumb_shadow).inflate()  as GBBackgroundViewV2
            }
            // This is the first read of mThumb, now that mThumbShadow holds the inflated
            // container.
            mThumb?.setGBSettingsShape(uiParams.mThumbShape)
        }

        mTitleView.setGBSettingsFont(uiParams.mTitleFont)
        mDescriptionView.setGBSettingsFont(uiParams.mSubtitleFont)

        mStrikePriceView.setGBSettingsFont(uiParams.mStrikePriceFont)
        mSalePriceView.setGBSettingsFont(uiParams.mSalePriceFont)
        mNoStockView.setGBSettingsFont(uiParams.mNoStockFont)
        mNoStockView.text = Languages.getCommerceProductNoStock()

        mBuyButton.initUI(uiParams.mQuickBuyButton, uiParams.mIsRtl)
        // GONE rather than INVISIBLE lets the neighbouring views take the button's space when
        // quick buy is off.
        mBuyButton.visibility = if (uiParams.mQuickBuyEnabled) View.VISIBLE else View.GONE

        mTitleView.setIsRtl(uiParams.mIsRtl)
        mDescriptionView.setIsRtl(uiParams.mIsRtl)
    }


    class CatalogListGrenadineUIParameters : CommonListCellBaseUIParameters() {
        var mStrikePriceFont: GBSettingsFont? = null
                private set
        var mSalePriceFont: GBSettingsFont? = null
                private set
        var mNoStockFont: GBSettingsFont? = null
                private set

        lateinit var mQuickBuyButton: GBSettingsButton
        var mQuickBuyEnabled: Boolean = false
            private set

        /**
         * The parent call runs first so that the values assigned below override any defaults it
         * set for the same fields.
         */
        override fun generateParameters(sectionId: String): CatalogListGrenadineUIParameters {
            super.generateParameters(sectionId)
            val designType = DesignSettings.DesignType.COMMERCE

            mCellBackgroundColor = DesignSettings.getGbsettingsSectionsDesignListbackgroundcolorWithOpacity(sectionId, designType)
            mBorderColor = DesignSettings.getGbsettingsSectionsDesignBordercolor(sectionId, designType)
            mDividerColor = DesignSettings.getGbsettingsSectionsDesignSeparatorcolor(sectionId, designType)
            mDividerType = DesignSettings.getGbsettingsSectionsDesignSeparatortype(sectionId, designType)

            // Fonts
            mSalePriceFont = DesignSettings.getGbsettingsSectionsDesignSalePriceFont(sectionId, designType)
            mStrikePriceFont = DesignSettings.getGbsettingsSectionsDesignStrikePriceFont(sectionId, designType)
            mShowThumb = DesignSettings.getGbsettingsSectionsDesignShowthumb(sectionId, designType)
            mThumbFormat = DesignSettings.getGbsettingsSectionsDesignThumbformat(sectionId, designType)
            mThumbPosition = DesignSettings.getGbsettingsSectionsDesignThumbposition(sectionId, designType)
            mTitleFont = DesignSettings.getGbsettingsSectionsDesignTitlefont(sectionId, designType)
            mSubtitleFont = DesignSettings.getGbsettingsSectionsDesignSubtitlefont(sectionId, designType)
            mNoStockFont = DesignSettings.getGbsettingsSectionsDesignNoStockFont(sectionId, designType)

            // Content Template
            mInfosContentType = DesignSettings.getGbsettingsSectionsDesignInfosTemplateWithDefault(sectionId, designType, "[PRODUCT_SHORTDESC]")
            mShowInfos = DesignSettings.getGbsettingsSectionsDesignInfosEnabled(sectionId, designType)

            // QuickBuy button
            mQuickBuyEnabled = DesignSettings.getGbsettingsSectionsDesignQuickBuyEnabled(sectionId, designType)
            mQuickBuyButton = DesignSettings.getGbsettingsSectionsDesignGrenadineQuickBuyButton(sectionId, designType)
            // If the section's button settings are invalid, the global level-1 button settings are
            // used instead.
            if(mQuickBuyButton.isSettingsValid() == false){
                mQuickBuyButton = Settings.getGbsettingsButtonLevelObject(1)
            }
            // The quick-buy title is always sized to 14, whichever source supplied the button. A
            // null titleFont skips the resize.
            mQuickBuyButton.titleFont?.size = 14

            // Shapes
            mDefaultBitmap = null
            mBackgroundShape = DesignSettings.getGbsettingsSectionsDesignShape(sectionId, designType)
            // The thumbnail reuses the section's shape, so it matches the cell background's shape.
            mThumbShape = DesignSettings.getGbsettingsSectionsDesignShape(sectionId, designType)

            // Shadows
            mShadow = DesignSettings.getGbsettingsSectionsDesignShadow(sectionId, designType)

            return this
        }
    }
}
