package com.obvizo.v2.commerce.core.checkout.fastcheckout

import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod
import org.json.JSONObject

/**
 * Fast checkout: the user details (name, email, phone, the shop's mandatory form) and the
 * addresses, without delivery slots; pickup orders need no address.
 */
class FastCheckoutViewModel : CommerceCheckoutViewModel() {

    val mOrderFieldsState = MutableLiveData<OrderFieldsState>()
    val mShippingTypeSelected = MutableLiveData<GBShippingMethod.ShippingType>()
    val orderPhoneNumberLiveData = MutableLiveData<String>()

    /** first_name, last_name, email, phone. */
    val userDetails = HashMap<String, String>()

    /** Set by the mandatory form's view: its validity and its "id":"value" JSON. */
    var isMandatoryFormValid = true
    var mandatoryFormJson = JSONObject()

    private val isGuestOrderEnabled get() = repository.commerceInfos.value?.guest_order_enabled != false
    private val isPickup get() = mShippingTypeSelected.value == GBShippingMethod.ShippingType.PICKUP

    override fun onOrder(order: GBOrder) {
        if (mOrderLiveData.value == null && userDetails["email"].isNullOrEmpty()) userDetails["email"] = order.email
        mShippingTypeSelected.value = order.getShippingMethod(orderShippingMethodIdOf(order))?.type
        mOrderFieldsState.value = OrderFieldsState(repository.commerceInfos.value?.orderPhoneNumberEnabled != false)
        super.onOrder(order)
        orderPhoneNumberLiveData.value = order.phoneNumber
    }

    private fun orderShippingMethodIdOf(order: GBOrder) = order.shippingMethod?.id ?: order.shippingMethods.firstOrNull()?.id

    override fun buildOrderFields(): JSONObject {
        val fields = super.buildOrderFields().put("mandatory_form", mandatoryFormJson)
        if (isGuestOrderEnabled) fields.put("email", userDetails["email"] ?: "")
        if (mOrderFieldsState.value?.isPhoneNumberVisible == true) fields.put("phone", userDetails["phone"] ?: "")
        return fields
    }

    override fun getReadyToPayState(): Companion.ReadyToPayState = when {
        !isFieldValid("first_name", userDetails["first_name"]) || !isFieldValid("last_name", userDetails["last_name"]) ||
                (isGuestOrderEnabled && !isFieldValid("email", userDetails["email"])) ->
            Companion.ReadyToPayState.INVALID_USER_DETAILS_FORM
        (mOrderFieldsState.value?.isPhoneNumberVisible == true && !isFieldValid("phone", userDetails["phone"])) || !isMandatoryFormValid ->
            Companion.ReadyToPayState.MANDATORY_FORM_NOT_VALID
        !isPickup && !isAddressValid(shippingAddress) -> Companion.ReadyToPayState.INVALID_SHIPPING_ADDRESS
        !isPickup && mIsDifferentBilling.value == true && !isAddressValid(billingAddress) -> Companion.ReadyToPayState.INVALID_BILLING_ADDRESS
        else -> Companion.ReadyToPayState.READY_TO_PAY
    }
}
