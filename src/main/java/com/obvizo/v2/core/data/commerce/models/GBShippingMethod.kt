package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

/** A shipping method the order can use, with its delivery slots when it has some. */
class GBShippingMethod(json: JSONObject) {
    enum class ShippingType { SHIPPING, DELIVERY, PICKUP }

    val id: String = json.optString("id")
    val type = ShippingType.values().firstOrNull { it.name == json.optString("type") } ?: ShippingType.SHIPPING
    /** Null when the method has no delivery slots. */
    val deliverySlots: List<GBDeliverySlots>? = json.optJSONArray("delivery_slots")?.let { a ->
        (0 until a.length()).map { GBDeliverySlots(a.optJSONObject(it)) }
    }
}
