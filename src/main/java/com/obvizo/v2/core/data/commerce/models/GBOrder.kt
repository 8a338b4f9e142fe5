package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

/** The order being checked out: contact, addresses, note, shipping methods and the chosen one. */
class GBOrder(json: JSONObject) {
    val email: String = json.optString("email")
    val phoneNumber: String = json.optString("phone")
    val customerNote: String = json.optString("customer_note")
    val shippingAddress: JSONObject? = json.optJSONObject("shipping_address")
    val billingAddress: JSONObject? = json.optJSONObject("billing_address")
    val isDifferentBilling: Boolean = json.optBoolean("different_billing")
    val shippingMethods: List<GBShippingMethod> = json.optJSONArray("shipping_methods")?.let { a ->
        (0 until a.length()).map { GBShippingMethod(a.optJSONObject(it)) }
    } ?: emptyList()
    /** The chosen method with its selected slot; null when none is chosen. */
    val shippingMethod: GBOrderShippingMethod? = json.optJSONObject("shipping_method")?.let { GBOrderShippingMethod(it) }

    fun getShippingMethod(id: String?): GBShippingMethod? = shippingMethods.firstOrNull { it.id == id }

    fun getDeliverySlotsForShippingMethod(shippingMethodId: String?): List<GBDeliverySlots>? =
            getShippingMethod(shippingMethodId)?.deliverySlots
}
