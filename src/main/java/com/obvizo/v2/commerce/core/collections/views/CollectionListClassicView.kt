/*
 * Inflates the classic collection row layout into itself and styles it from a UIParams holder: the
 * title font and side, the separator colour and the thumbnail's aspect ratio. initUI applies the
 * params to views already found at construction.
 */
package com.obvizo.v2.commerce.core.collections.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.viewgroups.GBConstraintLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.data.SettingsConstants

class CollectionListClassicView(context: Context) : GBConstraintLayout(context, null, 0) {

    init {
        // Inflation has to come before the property initializers below, which look up views in the
        // inflated layout; Kotlin runs init blocks and initializers in source order.
        LayoutInflater.from(context).inflate(R.layout.collection_list_classic_view, this, true)
    }

    val titleTextView: GBTextView = findViewById(R.id.collection_title)
    /**
     * clipToOutline makes the image follow its view outline, for example rounded corners from its
     * background.
     */
    val imageView: GBImageView = findViewById<GBImageView>(R.id.collection_thumb).apply { clipToOutline = true }

    fun initUI(params: UIParams) {
        setIsRtl(params.mIsRtl)
        titleTextView.setGBSettingsFont(params.titleFont)
        titleTextView.setIsRtl(params.mIsRtl)
        findViewById<View>(R.id.collection_separator).setBackgroundColor(params.separatorColor)
        (imageView.layoutParams as LayoutParams).dimensionRatio = when (params.thumbFormat) {
            // The ratio is ConstraintLayout's width:height, so RATIO_43 gives a thumbnail 4 wide
            // for 3 high; a null format or any other one falls back to 1:1.
            SettingsConstants.ThumbFormat.RATIO_43 -> "4:3"
            SettingsConstants.ThumbFormat.RATIO_169 -> "16:9"
            else -> "1:1"
        }
    }

    /**
     * Defaults are separator colour 0 (transparent), no font, no thumb format (so a square
     * thumbnail) and left-to-right.
     */
    class UIParams {
        var separatorColor: Int = 0
        var thumbFormat: SettingsConstants.ThumbFormat? = null
        var titleFont: GBSettingsFont? = null
        var mIsRtl: Boolean = false
    }
}
