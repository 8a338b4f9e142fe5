package com.obvizo.v2.core.data.images.plugins

import android.graphics.Bitmap
import android.widget.ImageView

/** A step of GBImageLoader: may give the image to load, acts on display. */
interface ImagePlugin {
    /** The image to load when the loader is given no url. */
    fun getImageUrl(): String? = null

    /** Runs on the main thread once the bitmap is in the view. */
    fun onDisplay(view: ImageView, bitmap: Bitmap) {}
}
