/*
 * Implements the commerce module bridge that GBApplication installs. It starts the commerce info
 * load, and it reloads the bag when the user state changes or the module resets. It also builds a
 * bag reminder overlay on an activity. Most other members are no-ops or return null; the fragment
 * factory, the commerce utils and the cached base infos are the ones with content.
 */
package com.obvizo.v2.commerce

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.obvizo.v2.commerce.core.common.bagreminder.views.BagReminderSubtotalContainer
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.data.CommerceUtils
import com.obvizo.v2.core.common.activities.HomeRootActivity
import com.obvizo.v2.core.common.views.BulletCounterView
import com.obvizo.v2.core.data.links.GBLinkScheme
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface

class GBCommerceModule : ICommerceModuleInterface {

    override fun initCommerceModule() {
        CommerceRepository.getInstance().loadCommerceInfos()
    }

    override fun clearCache() {}

    /**
     * A reset only reloads the bag, the same as a user state change.
     */
    override fun resetCommerceModule() = onUserStateChanged()

    override fun onUserStateChanged() {
        CommerceRepository.getInstance().bagRepository.loadBag()
    }

    override fun initBagReminder(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Inflated against the content view so that the layout's own height is resolved into
        // layoutParams, but not attached yet. It is then added pinned to the bottom at full width.
        val reminder = LayoutInflater.from(activity).inflate(R.layout.bag_reminder_layout, content, false)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, reminder.layoutParams.height, Gravity.BOTTOM)
        content.addView(reminder, params)
        // Kept above the screen's ad banner
        (activity as? HomeRootActivity)?.adBannerContainer?.let { banner ->
            banner.viewTreeObserver.addOnGlobalLayoutListener {
                // A hidden banner gives a margin of 0. For example, a shown banner 50 px tall
                // lifts the reminder by 50 px.
                val margin = if (banner.isShown) banner.height else 0
                // Global layout listeners fire on every layout pass. Reassigning params only on a
                // change avoids requesting a new layout each time, which would fire the listener
                // again.
                if (params.bottomMargin != margin) {
                    params.bottomMargin = margin
                    reminder.layoutParams = params
                }
            }
        }

        val counter = reminder.findViewById<BulletCounterView>(R.id.bag_reminder_counter)
        // Red is the fallback passed for the "primary" color.
        counter.initUI(11, Color.WHITE, Settings.parseColor("primary", Color.RED))
        // Takes the first section whose module type is BAG. With none, the subtotal gets an empty
        // id.
        val bagSectionId = Settings.getSectionIds().firstOrNull { Settings.getGbsettingsSectionsType(it) == SettingsConstants.ModuleType.BAG } ?: ""
        reminder.findViewById<BagReminderSubtotalContainer>(R.id.bag_reminder_subtotal).initUI(bagSectionId, activity)

        val bagRepository = CommerceRepository.getInstance().bagRepository
        // The observer is tied to the activity's lifecycle, so the cast fails if the activity is
        // not a LifecycleOwner.
        bagRepository.gbBagLive.observe(activity as LifecycleOwner) { bag -> counter.setBulletValue(bag.itemsCount, false) }
        // Triggers a fetch, so the counter updates as soon as the bag arrives.
        bagRepository.loadBag()
    }

    override fun onNetworkConnectivityChanged(isWifi: Boolean) {}

    override fun loadPaymentServices() {}

    override fun generateAPIUserManager() = null

    override fun generateCommerceProfileDetailsScheme(parentScheme: GBLinkScheme?, profileId: String?) = null

    /**
     * Returns the currently cached value, which can be null before loadCommerceInfos finishes.
     */
    override fun getCommerceBaseInfos() = CommerceRepository.getInstance().commerceInfos.value

    override fun getWidgetsFactoryModule() = null

    override fun getFragmentFactory() = CommerceFragmentFactory()

    override fun getCommerceUserModule() = null

    override fun getCommerceUserLoginV2() = null

    override fun getBagModule() = null

    override fun getCommerceLinksManager() = null

    override fun getCommerceUtils() = CommerceUtils

    override fun getCommerceWidgetsModule() = null
}
