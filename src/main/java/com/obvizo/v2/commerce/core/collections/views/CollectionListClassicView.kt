package com.obvizo.v2.commerce.core.collections.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.viewgroups.GBConstraintLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.data.SettingsConstants

/**
 * Classic collection row: thumbnail, title and a separator.
 */
class CollectionListClassicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GBConstraintLayout(context, attrs, defStyleAttr) {

    val titleTextView: GBTextView
    val imageView: GBImageView
    private val separatorView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.collection_list_classic_view, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleTextView = findViewById(R.id.collection_title)
        imageView = findViewById(R.id.collection_thumb)
        separatorView = findViewById(R.id.collection_separator)
        // The picture is clipped to its placeholder's shape (rectangle or oval)
        imageView.clipToOutline = true
    }

    fun initUI(params: UIParams) {
        setIsRtl(params.mIsRtl)
        titleTextView.setGBSettingsFont(params.titleFont)
        titleTextView.setIsRtl(params.mIsRtl)
        separatorView.setBackgroundColor(params.separatorColor)
        (imageView.layoutParams as LayoutParams).dimensionRatio = when (params.thumbFormat) {
            SettingsConstants.ThumbFormat.RATIO_43 -> "4:3"
            SettingsConstants.ThumbFormat.RATIO_169 -> "16:9"
            else -> "1:1"
        }
    }

    class UIParams {
        var separatorColor: Int = 0
        var thumbFormat: SettingsConstants.ThumbFormat? = null
        var titleFont: GBSettingsFont? = null
        var mIsRtl: Boolean = false
    }
}
