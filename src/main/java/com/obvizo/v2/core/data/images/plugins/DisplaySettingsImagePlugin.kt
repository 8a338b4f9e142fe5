package com.obvizo.v2.core.data.images.plugins

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Shows an image of the settings: by its id (an image of the server's "images/" folder, cropped
 * around its focal point) or by its URL (DEFAULT, shown whole).
 * Images are shown still, so autoPlayStopped (for animated images) has no effect here.
 */
class DisplaySettingsImagePlugin(
    private val imageName: String?,
    private val type: ImageType,
    autoPlayStopped: Boolean
) : ImagePlugin {

    enum class ImageType { DEFAULT, FOCALPOINT }

    override fun getImageUrl(): String? = when {
        imageName.isNullOrEmpty() -> null
        type == ImageType.FOCALPOINT -> "images/$imageName"
        else -> imageName
    }

    override fun onDisplay(view: ImageView, bitmap: Bitmap) {
        view.scaleType = if (type == ImageType.FOCALPOINT) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
    }
}
