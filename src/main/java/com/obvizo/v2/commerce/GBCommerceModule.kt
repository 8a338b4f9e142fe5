package com.obvizo.v2.commerce

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.obvizo.v2.commerce.core.common.bagreminder.views.BagReminderSubtotalContainer
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.data.CommerceUtils
import com.obvizo.v2.core.common.activities.HomeRootActivity
import com.obvizo.v2.core.common.views.BulletCounterView
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.links.GBLinkScheme
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.IFragmentFactoryModule
import com.obvizo.v2.modules.IWidgetsFactoryModule
import com.obvizo.v2.modules.commerce.interfaces.ICommerceBagModule
import com.obvizo.v2.modules.commerce.interfaces.ICommerceLinksManagerModule
import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface
import com.obvizo.v2.modules.commerce.interfaces.ICommerceUserLoginV2
import com.obvizo.v2.modules.commerce.interfaces.ICommerceUserModule
import com.obvizo.v2.modules.commerce.interfaces.ICommerceUtils
import com.obvizo.v2.modules.commerce.interfaces.ICommerceWidgetsModule

/**
 * The app's commerce module, set as GBCommerceModuleManager's bridge by GBApplication. Its data
 * lives in CommerceRepository; the user, links and widgets parts of the module are not part of
 * this app (null).
 */
class GBCommerceModule : ICommerceModuleInterface {

    private val mFragmentFactory = CommerceFragmentFactory()

    override fun initCommerceModule() {
        CommerceRepository.getInstance().loadCommerceInfos()
    }

    override fun clearCache() {
        // Nothing is cached beyond the repository's last answers, which the next loads replace
    }

    override fun resetCommerceModule() {
        CommerceRepository.getInstance().bagRepository.loadBag()
    }

    override fun onUserStateChanged() {
        CommerceRepository.getInstance().bagRepository.loadBag()
    }

    /**
     * Adds the bag reminder at the bottom of the activity (once): the bag's item count in a
     * bullet (hidden below 1) and its subtotal, both following the bag LiveData.
     */
    override fun initBagReminder(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        if (content.findViewById<View>(R.id.bag_reminder) != null) return

        val reminder = LayoutInflater.from(activity).inflate(R.layout.bag_reminder_layout, content, false)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, reminder.layoutParams.height, Gravity.BOTTOM)
        content.addView(reminder, params)
        // Kept above the screen's ad banner
        (activity as? HomeRootActivity)?.adBannerContainer?.let { banner ->
            banner.viewTreeObserver.addOnGlobalLayoutListener {
                val margin = if (banner.isShown) banner.height else 0
                if (params.bottomMargin != margin) {
                    params.bottomMargin = margin
                    reminder.layoutParams = params
                }
            }
        }

        val counter = reminder.findViewById<BulletCounterView>(R.id.bag_reminder_counter)
        counter.initUI(11, Color.WHITE, Settings.getGbsettingsColor("primary", Color.RED))
        val bagSectionId = Settings.getSectionIds().firstOrNull { Settings.getGbsettingsSectionsType(it) == SettingsConstants.ModuleType.BAG } ?: ""
        reminder.findViewById<BagReminderSubtotalContainer>(R.id.bag_reminder_subtotal).initUI(bagSectionId, activity)

        val bagRepository = CommerceRepository.getInstance().bagRepository
        bagRepository.gbBagLive.observe(activity as LifecycleOwner) { bag -> counter.setBulletValue(bag.itemsCount, false) }
        bagRepository.loadBag()
    }

    override fun onNetworkConnectivityChanged(isWifi: Boolean) {
        // Every screen asks the server again when it loads: nothing to resume
    }

    override fun loadPaymentServices() {
        // Payment is done by the server (order/payment): no payment service to load
    }

    override fun generateAPIUserManager(): GBApiUserManager? = null

    override fun generateCommerceProfileDetailsScheme(parentScheme: GBLinkScheme?, profileId: String?): GBLinkScheme? = null

    override fun getCommerceBaseInfos(): GBCommerceBaseInfos? = CommerceRepository.getInstance().commerceInfos.value

    override fun getWidgetsFactoryModule(): IWidgetsFactoryModule? = null

    override fun getFragmentFactory(): IFragmentFactoryModule = mFragmentFactory

    override fun getCommerceUserModule(): ICommerceUserModule? = null

    override fun getCommerceUserLoginV2(): ICommerceUserLoginV2? = null

    override fun getBagModule(): ICommerceBagModule? = null

    override fun getCommerceLinksManager(): ICommerceLinksManagerModule? = null

    override fun getCommerceUtils(): ICommerceUtils = CommerceUtils

    override fun getCommerceWidgetsModule(): ICommerceWidgetsModule? = null
}
