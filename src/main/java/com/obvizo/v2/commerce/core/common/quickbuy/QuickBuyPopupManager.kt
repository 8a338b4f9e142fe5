/*
 * Shows a quick-buy dialog for a product. It loads all variants of the product, preselects the
 * options of the requested variant, and offers one spinner per option. On confirm it maps the
 * chosen values back to a variant and checks stock against the variant and the current bag. It
 * then records a cart stats event and asks the repository to add one unit. Problems show as short
 * toasts; if the load fails or returns no variants, no dialog appears.
 */
package com.obvizo.v2.commerce.core.common.quickbuy

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.common.views.GBSpinner
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.obvizo.v2.modules.commerce.data.types.BagRequestType

object QuickBuyPopupManager {

    /**
     * The load error passed to the callback is not read; only a non-empty variant list leads to
     * the popup.
     */
    fun initalizePopup(context: Context, sectionId: String, productId: String, variantId: String) {
        CommerceRepository.getInstance().loadProductVariants(productId) { variants, _ ->
            if (!variants.isNullOrEmpty()) showPopup(context, variants, variantId)
        }
    }

    private fun showPopup(context: Context, variants: List<GBVariant>, variantId: String) {
        // An unknown variantId falls back to the first variant, whose option values seed the
        // spinners.
        val current = variants.firstOrNull { it.id == variantId } ?: variants[0]
        val options = current.product.options
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = 24.getPx()
            setPadding(padding, padding / 2, padding, 0)
        }
        // spinners follows the order of options, so index i of one matches index i of the other in
        // the confirm handler; each option's label is added just before its spinner.
        val spinners = options.map { option ->
            container.addView(GBTextView(context).apply { text = option.name })
            GBSpinner(context).apply {
                adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, option.values)
                val value = current.option_values.firstOrNull { it.name == option.name }?.value
                // When the variant has no value for this option, or its value is not among the
                // choices, indexOf gives -1 and maxOf selects the first entry.
                setSelection(maxOf(0, option.values.indexOf(value)))
                container.addView(this)
            }
        }

        AlertDialog.Builder(context)
            .setTitle(current.product.title)
            .setView(container)
            .setPositiveButton(Languages.getCommerceQuickBuyAddToCartShort()) { _, _ ->
                val chosen = options.indices.associate { options[it].name to options[it].values[spinners[it].selectedItemPosition] }
                // Takes the first variant whose option values all match the choice; a variant with
                // no option values matches any choice.
                val variant = variants.firstOrNull { v -> v.option_values.all { chosen[it.name] == it.value } }
                val bag = CommerceRepository.getInstance().bagRepository.gbBagLive.value
                // No matching variant, no stock on it, or the bag saying it has no more stock all
                // lead to the no-stock toast; a null bag does not block the add.
                if (variant == null || !variant.hasStock() || bag?.hasVariantMoreStock(variant.id) == false) {
                    Toast.makeText(context, Languages.getCommerceProductNoStock(), Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                // Tracked before the request is sent, so the event is recorded even when the
                // request fails.
                StatsManager.getInstance().commerceStatsManager?.trackCartEvent(variant, 1, BagActionType.ADD)
                // One unit sent with PUT, which the repository describes as adding to the bag
                // line; only a failed response is shown to the user.
                CommerceRepository.getInstance().addToCartRequest(variant, 1, 1, BagRequestType.PUT, false, BagActionType.ADD) { response ->
                    if (!response.isSuccess) Toast.makeText(context, response.errorDescription, Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
