package com.obvizo.v2.core.data.images.plugins

import android.graphics.Bitmap
import android.view.animation.AlphaAnimation
import android.widget.ImageView

/** Fades the image in when it is shown. */
class FadeDisplayImagePlugin : ImagePlugin {
    override fun onDisplay(view: ImageView, bitmap: Bitmap) {
        view.startAnimation(AlphaAnimation(0f, 1f).apply { duration = 300 })
    }
}
