package com.obvizo.v2.commerce.core.data

import com.obvizo.v2.modules.commerce.interfaces.ICommerceUtils
import java.util.Locale

/**
 * Price and weight formatting with the shop's currency symbol and weight unit.
 */
object CommerceUtils : ICommerceUtils {

    /** E.g. 12.5 -> "12.50 €" (symbol from the shop infos, € until they are loaded). */
    override fun getFormattedPrice(price: Double): String {
        val symbol = CommerceRepository.getInstance().commerceInfos.value?.currencySymbol ?: "€"
        return String.format(Locale.US, "%.2f %s", price, symbol)
    }

    /** E.g. 1.5 -> "1.5 kg" (trailing zeros dropped). */
    override fun getFormattedWeight(weight: Double): String {
        val unit = CommerceRepository.getInstance().commerceInfos.value?.weightUnit ?: "kg"
        val text = String.format(Locale.US, "%.3f", weight).trimEnd('0').trimEnd('.')
        return "$text $unit"
    }
}
