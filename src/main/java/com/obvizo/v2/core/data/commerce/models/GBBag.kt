package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

/**
 * The user's bag as the server holds it: lines with quantity and stock, item count, subtotal.
 */
class GBBag(json: JSONObject? = null) {
    val items: List<GBBagItem> = json?.optJSONArray("items")?.let { a ->
        (0 until a.length()).map { GBBagItem(a.optJSONObject(it)) }
    } ?: emptyList()
    val itemsCount: Int = json?.optInt("items_count", items.sumOf { it.quantity }) ?: 0
    val subtotalValue: Double = json?.optDouble("subtotal", 0.0) ?: 0.0
    val weight: Double = json?.optDouble("weight", 0.0) ?: 0.0

    class GBBagItem(json: JSONObject) {
        val variantId: String = json.optString("variant_id")
        val title: String = json.optString("title")
        val quantity: Int = json.optInt("quantity")
        val stock: Int = json.optInt("stock")
        val price: Double = json.optDouble("price", 0.0)
    }

    fun getItem(variantId: String): GBBagItem? = items.firstOrNull { it.variantId == variantId }

    fun getQuantity(variantId: String): Int = getItem(variantId)?.quantity ?: 0

    /** True while the bag holds less of the variant than its stock. */
    fun hasVariantMoreStock(variantId: String): Boolean {
        val item = getItem(variantId)
        if (item != null) return item.quantity < item.stock
        return (GBVariant.knownStocks[variantId] ?: 1) > 0
    }
}
