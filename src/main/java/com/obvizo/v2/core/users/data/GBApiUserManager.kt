package com.obvizo.v2.core.users.data

import org.json.JSONObject

/**
 * Keeps the signed-in user of the app's API (its profile as the server sent it).
 * Modules with their own accounts extend it.
 */
open class GBApiUserManager {

    var currentUser: JSONObject? = null
        private set

    open fun setLoggedUser(user: JSONObject?) {
        currentUser = user
    }

    /** The signed-in user's subscription removes the ads. */
    open fun isAdsDisabled(): Boolean = currentUser?.optBoolean("ads_disabled", false) ?: false
}
