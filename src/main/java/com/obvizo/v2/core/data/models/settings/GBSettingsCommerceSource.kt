/*
 * Holds a commerce source's collection id, which may be null.
 */
package com.obvizo.v2.core.data.models.settings

class GBSettingsCommerceSource(val collectionId: String?)
