package com.obvizo.v2.core.users.data

import com.obvizo.v2.modules.commerce.GBCommerceModuleManager

/**
 * Entry point to the app's user manager (the commerce module's one when the module is on).
 */
object GBApiUserHelper {

    val userManager: GBApiUserManager by lazy {
        val commerce = GBCommerceModuleManager.getInstance()
        (if (commerce.isModuleActivated) commerce.bridgeImplementation.generateAPIUserManager() else null) ?: GBApiUserManager()
    }

    fun isAdsDisabledForUser(): Boolean = userManager.isAdsDisabled()
}
