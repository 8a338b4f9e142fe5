package com.obvizo.v2.core.data.models.settings

/** Where a commerce section takes its items from: the shop collection. */
class GBSettingsCommerceSource(val collectionId: String?)
