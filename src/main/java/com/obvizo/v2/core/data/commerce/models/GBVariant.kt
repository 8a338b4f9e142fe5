package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/** A buyable variant of a product: price, compare-at price, stock and option values. */
class GBVariant(json: JSONObject) {
    val id: String = json.optString("id")
    val product = GBProduct(json.optJSONObject("product") ?: JSONObject())
    val price: Double = json.optDouble("price", 0.0)
    val compareAt: Double = json.optDouble("compare_at", 0.0)
    val stock: Int = json.optInt("stock")
    /** E.g. Size = M; empty for a product without options. */
    val option_values: List<GBOptionValue> = json.optJSONArray("option_values")?.let { a ->
        (0 until a.length()).map { a.optJSONObject(it) }.map { GBOptionValue(it.optString("name"), it.optString("value")) }
    } ?: emptyList()

    class GBOptionValue(val name: String, val value: String)

    init {
        knownStocks[id] = stock
    }

    fun hasStock(): Boolean = stock > 0

    companion object {
        /** Last stock the server gave for each variant (the bag uses it for variants not in it). */
        val knownStocks: MutableMap<String, Int> = ConcurrentHashMap()
    }
}
