package com.obvizo.v2

/**
 * Keeps what the screens report about the ad banners drawn over their content.
 */
object InsetsManager {

    enum class OnScreenVisibility { VISIBLE, GONE }

    private val adBanners = HashMap<String, OnScreenVisibility>()

    fun setAdBannerVisibility(id: String?, visibility: OnScreenVisibility, height: Int?) {
        if (id != null) adBanners[id] = visibility
    }

    fun getAdBannerVisibility(id: String): OnScreenVisibility? = adBanners[id]
}
