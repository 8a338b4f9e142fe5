package com.obvizo.v2.core.users.data

import com.obvizo.v2.modules.commerce.GBCommerceModuleManager

object GBApiUserHelper {

    // The commerce module's user manager when the module is on
    val userManager: GBApiUserManager by lazy {
        val commerce = GBCommerceModuleManager.getInstance()
        (if (commerce.isModuleActivated) commerce.bridgeImplementation.generateAPIUserManager() else null) ?: GBApiUserManager()
    }

    fun isAdsDisabledForUser(): Boolean = userManager.isAdsDisabled()
}
