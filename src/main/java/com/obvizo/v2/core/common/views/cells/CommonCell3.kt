/*
 * Serves as an abstract base for list cells. The constructor inflates a fixed layout into this
 * FrameLayout, and three of its children (a content container, a divider and a background view)
 * are then reached through lazy lookups. Subclasses place their content in the container and call
 * initUI to push the RTL flag and divider color. The padding helpers act on the content container,
 * except applyCellTopSpacing, which pads this outer frame. The shape, shadow and color setters all
 * forward to the background view.
 */
package com.obvizo.v2.core.common.views.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.viewgroups.GBConstraintLayout
import com.obvizo.v2.core.common.views.background.GBBackgroundViewV2
import com.obvizo.v2.core.common.views.background.data.GBBackgroundShapeInfo
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

/**
 * Description : Layout qui va contenir nos cellules (images, textes ...). Contient des props style (Background, shadow ...)
 */

abstract class CommonCell3 : FrameLayout {
    private val LAYOUT_ID = R.layout.common_cell3

    /**
     * Each lazy lookup runs findViewById once, on first access, and caches the result. The
     * constructor inflates before it returns, so the children already exist by then.
     */
    val mCellContent by lazy { findViewById<GBConstraintLayout>(R.id.cell_content) } //block pour les cellules
    val mCellDivider by lazy { findViewById<View>(R.id.cell_divider) }
    val mCellBackground by lazy { findViewById<GBBackgroundViewV2>(R.id.cell_background) }

    /**
     * A null attrs means the cell is built in code, so it gets full width and wrapping height;
     * cells inflated from XML keep their own params. Turning clipping off lets children draw
     * outside their bounds.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr){
        if(attrs == null) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        clipChildren = false
        clipToPadding = false
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
    }

    open fun initUI(uiParameters: CommonListCellBaseUIParameters) {
        mCellContent.setIsRtl(uiParameters.mIsRtl)
        mCellDivider.setBackgroundColor(uiParameters.mDividerColor)
    }

    fun setCustomPadding(paddingStart: Int, paddingTop: Int, paddingEnd: Int, paddingBottom: Int) {
        mCellContent.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    fun setCustomPadding(padding: Int) {
        mCellContent.setPadding(padding, padding, padding, padding)
    }

    fun setGutterPadding() {
        val padding: Int = resources.getDimensionPixelOffset(R.dimen.common_gutter)
        setCustomPadding(padding, padding, padding, padding)
    }

    /**
     * GONE also removes the divider from layout, so it takes no space.
     */
    fun showCellSeparator(showCellSeparator: Boolean) {
        mCellDivider.visibility = if (showCellSeparator) View.VISIBLE else View.GONE
    }

    fun applyCellShape(shape: GBSettingsShape, gbBackgroundShapeInfo: GBBackgroundShapeInfo = GBBackgroundShapeInfo()) {
        mCellBackground.backgroundShapeInfo = gbBackgroundShapeInfo
        mCellBackground.settingsShape = shape
    }

    fun applyShadowCellShadow(settingsShadow: GBSettingsShadow, settingsShape: GBSettingsShape) {
        mCellBackground.setSettingsShadow(settingsShadow, settingsShape)
    }

    fun setCellBackgroundColor(color: Int) {
        mCellBackground.bgColor = color
    }

    fun setCellBorderColor(color: Int) {
        mCellBackground.borderColor = color
    }

    /**
     * Pads this frame rather than the content container, and keeps the current left, right and
     * bottom padding.
     */
    fun applyCellTopSpacing(topPadding: Int) {
        setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
    }

}
