package com.obvizo.v2.commerce.core.collections.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

/**
 * Visual collection card: a picture with the title over its bottom.
 */
class CollectionListVisualView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val titleTextView: GBTextView
    val pictureImageView: GBImageView
    private val effectView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.collection_list_visual_view, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleTextView = findViewById(R.id.collection_title)
        pictureImageView = findViewById(R.id.collection_picture)
        effectView = findViewById(R.id.collection_effect)
    }

    fun initUI(params: UIParams) {
        setBackgroundColor(params.listBackgroundColor)
        titleTextView.setGBSettingsFont(params.titleFont)
        params.shape?.let { pictureImageView.setGBSettingsShape(it) }
        // The gradient effect darkens the picture's bottom under the title
        effectView.background = if (params.effectImage) GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(params.effectImageGradient, Color.TRANSPARENT)
        ) else null
    }

    class UIParams {
        var listBackgroundColor: Int = 0
        var titleFont: GBSettingsFont? = null
        var effectImage: Boolean = false
        var effectImageGradient: Int = 0
        var shape: GBSettingsShape? = null
    }
}
