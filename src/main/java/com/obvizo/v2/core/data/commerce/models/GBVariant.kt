package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * A buyable variant of a product (its own price, compare-at price, stock and option values).
 */
class GBVariant(json: JSONObject) {
    val id: String = json.optString("id")
    val title: String = json.optString("title")
    val product: GBProduct = GBProduct(json.optJSONObject("product") ?: JSONObject())
    val price: Double = json.optDouble("price", 0.0)
    val compareAt: Double = json.optDouble("compare_at", 0.0)
    val stock: Int = json.optInt("stock", 0)
    val weight: Double = json.optDouble("weight", 0.0)
    /** Option values of this variant, e.g. Size = M; empty for a product without options. */
    val option_values: List<GBOptionValue> = json.optJSONArray("option_values")?.let { a ->
        (0 until a.length()).map { a.optJSONObject(it) }.map { GBOptionValue(it.optString("name"), it.optString("value")) }
    } ?: emptyList()

    class GBOptionValue(val name: String, val value: String)

    init {
        knownStocks[id] = stock
    }

    fun hasStock(): Boolean = stock > 0

    companion object {
        /** Last stock the server gave for each variant id (the bag uses it for variants not in it). */
        @JvmStatic
        val knownStocks: MutableMap<String, Int> = ConcurrentHashMap()
    }
}
