/*
 * Inflates the visual collection tile into itself and styles it from a UIParams holder. It sets
 * the background colour and title font, an optional shape for the picture, and an optional
 * gradient overlay. initUI applies the params to views found at construction.
 */
package com.obvizo.v2.commerce.core.collections.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

class CollectionListVisualView(context: Context) : FrameLayout(context) {

    init {
        // Must run before the property initializers below, since they look up views in the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.collection_list_visual_view, this, true)
    }

    val titleTextView: GBTextView = findViewById(R.id.collection_title)
    val pictureImageView: GBImageView = findViewById(R.id.collection_picture)

    fun initUI(params: UIParams) {
        setBackgroundColor(params.listBackgroundColor)
        titleTextView.setGBSettingsFont(params.titleFont)
        // A null shape leaves the picture's current shape untouched.
        params.shape?.let { pictureImageView.setGBSettingsShape(it) }
        // With effectImage on, the overlay fades from effectImageGradient at the bottom to
        // transparent at the top; with it off, any earlier overlay is removed.
        findViewById<View>(R.id.collection_effect).background = if (params.effectImage) GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(params.effectImageGradient, Color.TRANSPARENT)
        ) else null
    }

    /**
     * Defaults are transparent background, no font, no overlay and no shape.
     */
    class UIParams {
        var listBackgroundColor: Int = 0
        var titleFont: GBSettingsFont? = null
        var effectImage: Boolean = false
        var effectImageGradient: Int = 0
        var shape: GBSettingsShape? = null
    }
}
