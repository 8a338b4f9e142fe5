/*
 * Lays out a shipping address form, a switch, and a billing address form that starts GONE. Both
 * forms write into the checkout view model's address maps, or into fresh maps when there is no
 * view model. The switch pushes its state into mIsDifferentBilling, and callers react to it
 * through setObserverOnIsDifferentShipping. Nothing in this class changes billingFormContainer's
 * visibility. initUI must be called to set the texts and to refill both forms each time the order
 * LiveData changes.
 */
package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ADDRESS_FIELDS
import com.obvizo.v2.core.data.languages.Languages

class CommerceCheckoutToggle(context: Context) : Switch(context) {
    val toggleSwitch get() = this
}

/** Cell with the shipping address, the different billing switch and the billing address (shown while on). */
open class CommerceCheckoutUserFormContainer(context: Context) : LinearLayout(context) {

    val mViewModel = checkoutViewModel()
    val shippingTitle = TextView(context)
    /**
     * Without a view model the form writes into a new HashMap that only this form holds.
     */
    val shippingForm = CommerceCheckoutTextForm(context, ADDRESS_FIELDS, mViewModel?.shippingAddress ?: HashMap())
    val shippingToggle = CommerceCheckoutToggle(context)
    val billingTitle = TextView(context)
    val billingForm = CommerceCheckoutTextForm(context, ADDRESS_FIELDS, mViewModel?.billingAddress ?: HashMap())
    val billingFormContainer = LinearLayout(context).column(billingTitle, billingForm).apply { visibility = GONE }
    val viewContainer = LinearLayout(context).column(shippingTitle, shippingForm, shippingToggle, billingFormContainer)

    init {
        initCell(viewContainer)
        // With no view model the switch still toggles, but its state is not stored anywhere.
        shippingToggle.toggleSwitch.setOnCheckedChangeListener { _, checked -> mViewModel?.mIsDifferentBilling?.value = checked }
    }

    fun initUI(sectionId: String?) {
        shippingTitle.setTitle(Languages.getCommerceCheckoutShippingAddress(), sectionId)
        billingTitle.setTitle(Languages.getCommerceCheckoutBillingAddress(), sectionId)
        shippingToggle.toggleSwitch.text = Languages.getCommerceCheckoutDifferentBilling()
        observe(mViewModel?.mOrderLiveData) {
            shippingForm.refreshValues()
            billingForm.refreshValues()
        }
    }

    /**
     * A null LiveData value is passed to the callback as false.
     */
    fun setObserverOnIsDifferentShipping(callback: (Boolean) -> Unit) = observe(mViewModel?.mIsDifferentBilling) { callback(it == true) }
}
