/*
 * Base user manager; reports ads as not disabled unless a subclass overrides.
 */
package com.obvizo.v2.core.users.data

open class GBApiUserManager {

    open fun isAdsDisabled(): Boolean = false
}
