package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

/** The user's bag as the server holds it: lines with quantity and stock, item count, subtotal. */
class GBBag(json: JSONObject = JSONObject()) {
    private val items = json.optJSONArray("items")?.let { a -> (0 until a.length()).map { a.optJSONObject(it) } } ?: emptyList()
    val itemsCount: Int = json.optInt("items_count")
    val subtotalValue: Double = json.optDouble("subtotal", 0.0)

    private fun item(variantId: String) = items.firstOrNull { it.optString("variant_id") == variantId }

    fun getQuantity(variantId: String): Int = item(variantId)?.optInt("quantity") ?: 0

    /** True while the bag holds less of the variant than its stock. */
    fun hasVariantMoreStock(variantId: String): Boolean {
        val item = item(variantId) ?: return (GBVariant.knownStocks[variantId] ?: 1) > 0
        return item.optInt("quantity") < item.optInt("stock")
    }
}
