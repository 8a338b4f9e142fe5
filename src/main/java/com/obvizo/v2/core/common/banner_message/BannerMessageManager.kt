/*
 * Keeps banner text views by id, held through weak references. displayMessage sets the text and
 * the type's colour and makes the view visible. It does nothing for an unknown id or a view that
 * has been collected.
 */
package com.obvizo.v2.core.common.banner_message

import android.graphics.Color
import android.view.View
import android.widget.TextView
import java.lang.ref.WeakReference

object BannerMessageManager {

    enum class InfoBannerType(val color: Int) {
        ORANGE_WARNING(Color.parseColor("#E67E22")),
        RED_ERROR(Color.parseColor("#C0392B"))
    }

    class BannerMessageData(val text: String, val type: InfoBannerType)

    private val mBanners = HashMap<String, WeakReference<TextView>>()

    fun getInstance() = this

    fun registerBanner(bannerId: String, view: TextView) {
        // Registering an id again replaces the earlier view.
        mBanners[bannerId] = WeakReference(view)
    }

    fun displayMessage(bannerId: String, data: BannerMessageData) {
        val view = mBanners[bannerId]?.get() ?: return
        view.text = data.text
        view.setBackgroundColor(data.type.color)
        view.visibility = View.VISIBLE
    }
}
