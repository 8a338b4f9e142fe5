/*
 * Adds the fast flow's user details, phone settings and mandatory form result to the checkout,
 * sends them with the order, and replaces the pre-pay check. onOrder sets the shipping type and
 * the field state before calling the parent, so they are already current when the parent publishes
 * the order. The mandatory form's view writes its validity and JSON here, and pay reads them.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout

import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod
import org.json.JSONObject

/** Fast checkout: user details, the shop's mandatory form and addresses (none for pickup); no delivery slots. */
class FastCheckoutViewModel : CommerceCheckoutViewModel() {

    val mOrderFieldsState = MutableLiveData<OrderFieldsState>()
    val mShippingTypeSelected = MutableLiveData<GBShippingMethod.ShippingType>()
    val orderPhoneNumberLiveData = MutableLiveData<String>()
    val userDetails = HashMap<String, String>()
    // Set by the mandatory form's view
    var isMandatoryFormValid = true
    var mandatoryFormJson = JSONObject()

    /**
     * Guest ordering counts as enabled unless the shop infos say false; missing infos enable it.
     */
    private val isGuestOrderEnabled get() = repository.commerceInfos.value?.guest_order_enabled != false
    private val isPickup get() = mShippingTypeSelected.value == GBShippingMethod.ShippingType.PICKUP
    /**
     * The phone is required only when the field state says the phone field shows.
     */
    private val isPhoneNumberVisible get() = mOrderFieldsState.value?.isPhoneNumberVisible == true

    override fun onOrder(order: GBOrder) {
        // The email is seeded once, from the first order, and only if the user has not typed one.
        if (mOrderLiveData.value == null && userDetails["email"].isNullOrEmpty()) userDetails["email"] = order.email
        mShippingTypeSelected.value = order.getShippingMethod(shippingMethodIdOf(order))?.type
        // The phone field shows unless the shop infos explicitly disable it.
        mOrderFieldsState.value = OrderFieldsState(repository.commerceInfos.value?.orderPhoneNumberEnabled != false)
        super.onOrder(order)
        // Set after the parent publishes the order, and refreshed on every order.
        orderPhoneNumberLiveData.value = order.phoneNumber
    }

    override fun buildOrderFields(): JSONObject {
        val fields = super.buildOrderFields().put("mandatory_form", mandatoryFormJson)
        // Email and phone are added only when their fields are in use.
        if (isGuestOrderEnabled) fields.put("email", userDetails["email"] ?: "")
        if (isPhoneNumberVisible) fields.put("phone", userDetails["phone"] ?: "")
        return fields
    }

    /**
     * There are no slot or note checks here. A phone failure reports MANDATORY_FORM_NOT_VALID. A
     * pickup order skips the address checks, so an empty shipping address still yields
     * READY_TO_PAY.
     */
    override fun getReadyToPayState() = when {
        !isFieldValid("first_name", userDetails["first_name"]) || !isFieldValid("last_name", userDetails["last_name"]) ||
                (isGuestOrderEnabled && !isFieldValid("email", userDetails["email"])) ->
            Companion.ReadyToPayState.INVALID_USER_DETAILS_FORM
        (isPhoneNumberVisible && !isFieldValid("phone", userDetails["phone"])) || !isMandatoryFormValid ->
            Companion.ReadyToPayState.MANDATORY_FORM_NOT_VALID
        isPickup -> Companion.ReadyToPayState.READY_TO_PAY
        else -> getAddressState() ?: Companion.ReadyToPayState.READY_TO_PAY
    }
}
