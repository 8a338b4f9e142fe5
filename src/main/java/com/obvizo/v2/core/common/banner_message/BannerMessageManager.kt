package com.obvizo.v2.core.common.banner_message

import android.graphics.Color
import android.view.View
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * Shows short messages in the banner views that screens register under an id.
 */
class BannerMessageManager private constructor() {

    enum class InfoBannerType(val color: Int) {
        ORANGE_WARNING(Color.parseColor("#E67E22")),
        RED_ERROR(Color.parseColor("#C0392B")),
        GREEN_SUCCESS(Color.parseColor("#27AE60"))
    }

    class BannerMessageData(val text: String, val type: InfoBannerType)

    private val mBanners = HashMap<String, WeakReference<TextView>>()

    /** The banner hides on tap. */
    fun registerBanner(bannerId: String, view: TextView) {
        mBanners[bannerId] = WeakReference(view)
        view.setOnClickListener { it.visibility = View.GONE }
    }

    fun unregisterBanner(bannerId: String, view: TextView) {
        if (mBanners[bannerId]?.get() === view) mBanners.remove(bannerId)
    }

    /** Returns false when no banner is registered under that id. */
    fun displayMessage(bannerId: String, data: BannerMessageData): Boolean {
        val view = mBanners[bannerId]?.get() ?: return false
        view.text = data.text
        view.setBackgroundColor(data.type.color)
        view.visibility = View.VISIBLE
        return true
    }

    companion object {
        private val sInstance = BannerMessageManager()

        @JvmStatic
        fun getInstance() = sInstance
    }
}
