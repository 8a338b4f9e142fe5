package com.obvizo.v2.core.data.images.plugins

import android.graphics.Bitmap
import android.widget.ImageView

/** A step of GBImageLoader: may give the image to load, change the bitmap, act on display. */
interface ImagePlugin {
    /** The image to load when the loader is given no url. */
    fun getImageUrl(): String? = null

    /** Runs off the main thread on the loaded bitmap. */
    fun processBitmap(bitmap: Bitmap): Bitmap = bitmap

    /** Runs on the main thread once the bitmap is in the view. */
    fun onDisplay(view: ImageView, bitmap: Bitmap) {}
}
