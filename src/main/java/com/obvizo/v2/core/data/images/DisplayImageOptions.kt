package com.obvizo.v2.core.data.images

import android.graphics.Bitmap
import android.view.View

/** Options of one GBImageLoader request. */
class DisplayImageOptions {
    var cacheInMemory = false
    var hideViewIfFails = false
    var listener: OnLoadingListener? = null

    /** Told on the main thread how the loading goes. */
    interface OnLoadingListener {
        fun onLoadingStarted()
        fun onLoadingComplete(bitmap: Bitmap?)
        fun onLoadingCancelled(imageUri: String?)
        fun onLoadingFailed(imageUri: String?, view: View?, reason: String?)
    }
}
