package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.DesignSettings

/** A switch with its label. */
class CommerceCheckoutToggle(context: Context) : LinearLayout(context) {
    val toggleSwitch = Switch(context)

    init {
        addView(toggleSwitch, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}

/**
 * Cell with the shipping address form, the switch for a different billing address and the
 * billing address form (shown while the switch is on).
 */
open class CommerceCheckoutUserFormContainer(context: Context) : LinearLayout(context) {

    val mViewModel: CommerceCheckoutViewModel? = checkoutViewModel()
    val viewContainer = LinearLayout(context).apply { orientation = VERTICAL }
    val shippingTitle = TextView(context)
    val shippingForm = CommerceCheckoutAddressForm(context, mViewModel?.shippingAddress ?: HashMap())
    val shippingToggle = CommerceCheckoutToggle(context)
    val billingFormContainer = LinearLayout(context).apply { orientation = VERTICAL }
    val billingTitle = TextView(context)
    val billingForm = CommerceCheckoutAddressForm(context, mViewModel?.billingAddress ?: HashMap())

    init {
        orientation = VERTICAL
        val padding = UiUtils.convertDpToPixel(16)
        setPadding(padding, padding, padding, padding)
        addView(viewContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        listOf(shippingTitle, shippingForm, shippingToggle, billingFormContainer).forEach { viewContainer.addView(it) }
        billingFormContainer.addView(billingTitle)
        billingFormContainer.addView(billingForm)
        billingFormContainer.visibility = GONE
        shippingToggle.toggleSwitch.setOnCheckedChangeListener { _, checked -> mViewModel?.setDifferentBilling(checked) }
    }

    fun initUI(sectionId: String?) {
        val font = DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG)
        shippingTitle.text = Languages.getCommerceCheckoutShippingAddress()
        billingTitle.text = Languages.getCommerceCheckoutBillingAddress()
        shippingTitle.applyFont(font)
        billingTitle.applyFont(font)
        shippingToggle.toggleSwitch.text = Languages.getCommerceCheckoutDifferentBilling()
        (context as? LifecycleOwner)?.let { owner ->
            mViewModel?.mOrderLiveData?.observe(owner) {
                shippingForm.refreshValues()
                billingForm.refreshValues()
            }
        }
    }

    /** Calls back with each value of "different billing address". */
    fun setObserverOnIsDifferentShipping(callback: (Boolean) -> Unit) {
        val owner = context as? LifecycleOwner ?: return
        mViewModel?.mIsDifferentBilling?.observe(owner) { callback(it == true) }
    }
}
