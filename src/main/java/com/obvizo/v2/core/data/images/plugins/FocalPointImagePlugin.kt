package com.obvizo.v2.core.data.images.plugins

import android.graphics.Bitmap
import android.widget.ImageView

/** Fills the view with the image cropped around its focal point (the centre: list images carry none). */
class FocalPointImagePlugin : ImagePlugin {
    override fun onDisplay(view: ImageView, bitmap: Bitmap) {
        view.scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
