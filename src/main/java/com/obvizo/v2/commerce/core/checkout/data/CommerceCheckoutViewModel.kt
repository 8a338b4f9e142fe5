/*
 * Holds the checkout state shared by the activity and the cell views. Orders arrive through
 * onOrder, either from loadOrder or from each successful updateOrder, and the first one seeds the
 * fields the user has not typed. Paying runs a fixed chain of checks, then saves the order. The
 * repository's pay is called only if the save succeeded. A failure of either step lands in
 * mPaymentErrorResponseLiveData. Subclasses hook in through onOrder, buildOrderFields and
 * getReadyToPayState.
 */
package com.obvizo.v2.commerce.core.checkout.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.utils.DeliverySlotsUtils
import com.obvizo.v2.core.common.banner_message.ErrorAPIResponse
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBNotEmptyInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPhoneNumberInputValidator
import com.obvizo.v2.core.data.commerce.models.GBDeliverySlots
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.network.GBApiResponse
import org.json.JSONObject

/** Checkout state: the order, what the user typed, the chosen slot, and the check run before paying. */
open class CommerceCheckoutViewModel : ViewModel() {

    companion object {
        /**
         * Results of the pre-pay check; only READY_TO_PAY leads to payment. This class produces
         * the address, note and slot states, and FastCheckoutViewModel adds the user details and
         * mandatory form states.
         */
        enum class ReadyToPayState {
            READY_TO_PAY,
            INVALID_USER_DETAILS_FORM,
            SIGNUP_FORM_NOT_VALID,
            MANDATORY_FORM_NOT_VALID,
            INVALID_SHIPPING_ADDRESS,
            INVALID_BILLING_ADDRESS,
            CUSTOMER_NOTE_NOT_VALID,
            NO_DELIVERY_SLOTS_AVAILABLE,
            NO_DELIVERY_SLOT_SELECTED
        }

        /**
         * The limit is inclusive: 300 characters pass and 301 fail.
         */
        const val CUSTOMER_NOTE_MAX_LENGTH = 300

        /**
         * Keys an address must have. Other keys are neither required nor checked.
         */
        val ADDRESS_FIELDS = listOf("first_name", "last_name", "address1", "zip", "city", "country")

        /**
         * A missing key reaches the validators as an empty value.
         */
        fun isAddressValid(address: Map<String, String>) = ADDRESS_FIELDS.all { isFieldValid(it, address[it]) }

        /**
         * Every key gets a not-empty validator, and email and phone also get a format validator.
         * listOfNotNull drops the null for other keys, so "city" yields one validator and "email"
         * yields two.
         */
        fun validatorsFor(key: String) = listOfNotNull(GBNotEmptyInputValidator(), when (key) {
            "email" -> GBEmailInputValidator()
            "phone" -> GBPhoneNumberInputValidator()
            else -> null
        })

        /**
         * Values are trimmed first, so whitespace-only input and null both reach the validators as
         * an empty string.
         */
        fun isFieldValid(key: String, value: String?) = validatorsFor(key).all { it.isInputValid(value?.trim() ?: "") }

        /** The order's chosen shipping method, else its first one. */
        fun shippingMethodIdOf(order: GBOrder?) = order?.run { shippingMethod?.id ?: shippingMethods.firstOrNull()?.id }
    }

    /**
     * Says whether the phone field shows. FastCheckoutViewModel fills it from the shop infos.
     */
    class OrderFieldsState(val isPhoneNumberVisible: Boolean)

    protected val repository: CommerceRepository = CommerceRepository.getInstance()

    val mOrderLiveData = MutableLiveData<GBOrder>()
    val mReadyToPayStateLive = MutableLiveData<ReadyToPayState>()
    val mPaymentErrorResponseLiveData = MutableLiveData<ErrorAPIResponse>()
    /**
     * Null means no slot is chosen, which blocks payment.
     */
    val mSelectedDeliverySlot = MutableLiveData<GBDeliverySlots?>()
    val mIsDifferentBilling = MutableLiveData(false)
    /**
     * Set by the activity to its recycler.
     */
    var viewListContainer: GBRecyclerView? = null
    /**
     * Sent whole as the shipping address in buildOrderFields; only the ADDRESS_FIELDS keys are
     * validated.
     */
    val shippingAddress = HashMap<String, String>()
    val billingAddress = HashMap<String, String>()
    /**
     * Written by the note cell on every text change.
     */
    var customerNote = ""
    /**
     * Recomputed from the current order on each read.
     */
    val orderShippingMethodId get() = shippingMethodIdOf(mOrderLiveData.value)

    /**
     * Commerce infos are loaded before the order. A null order is ignored.
     */
    fun loadOrder() {
        repository.loadCommerceInfos { _, _ -> repository.loadOrder { order, _ -> order?.let { onOrder(it) } } }
    }

    /** The first order also fills the fields the user has not typed. */
    protected open fun onOrder(order: GBOrder) {
        // Only the first order seeds the address maps and the note, so a later order never
        // overwrites what the user typed.
        if (mOrderLiveData.value == null) {
            fill(shippingAddress, order.shippingAddress)
            fill(billingAddress, order.billingAddress)
            if (customerNote.isEmpty()) customerNote = order.customerNote
            mIsDifferentBilling.value = order.isDifferentBilling
        }
        // The slot follows every order, so the server's slot replaces the local choice.
        mSelectedDeliverySlot.value = order.shippingMethod?.selectedDeliverySlot
        // Set last, so observers see the maps and the slot already updated.
        mOrderLiveData.value = order
    }

    private fun fill(target: HashMap<String, String>, source: JSONObject?) {
        // Fills only keys that are missing or empty in the target; a typed value for a key stays.
        source?.keys()?.forEach { if (target[it].isNullOrEmpty()) target[it] = source.optString(it) }
    }

    fun selectDeliverySlot(slot: GBDeliverySlots?) {
        // Choosing the slot already chosen, by id, does nothing and makes no server call; null
        // against null also returns.
        if (slot?.id == mSelectedDeliverySlot.value?.id) return
        mSelectedDeliverySlot.value = slot
        // Each new choice is saved to the server at once.
        updateOrder()
    }

    fun isCustomerNoteValid(note: String) = note.length <= CUSTOMER_NOTE_MAX_LENGTH

    /**
     * Sends all fields. A successful response is parsed as the new order and passed to onOrder
     * before onDone runs.
     */
    fun updateOrder(onDone: ((GBApiResponse) -> Unit)? = null) {
        repository.updateOrder(buildOrderFields()) { r ->
            if (r.isSuccess) onOrder(GBOrder(r.json))
            onDone?.invoke(r)
        }
    }

    /**
     * Serialises the current edits. org.json drops a key put with null, so shipping_method_id is
     * omitted when the order has none, while a missing slot is sent as explicit JSON null.
     */
    protected open fun buildOrderFields(): JSONObject = JSONObject()
            .put("shipping_address", JSONObject(shippingAddress as Map<*, *>))
            .put("billing_address", JSONObject(billingAddress as Map<*, *>))
            .put("different_billing", mIsDifferentBilling.value == true)
            .put("customer_note", customerNote)
            .put("shipping_method_id", orderShippingMethodId)
            .put("delivery_slot_id", mSelectedDeliverySlot.value?.id ?: JSONObject.NULL)

    /**
     * The state is published whatever it is, before any payment starts.
     */
    fun checkReadyToPay() {
        val state = getReadyToPayState()
        mReadyToPayStateLive.value = state
        if (state == ReadyToPayState.READY_TO_PAY) pay()
    }

    /**
     * Billing is checked only when the user chose a different billing address. Null means both
     * addresses pass.
     */
    protected fun getAddressState() = when {
        !isAddressValid(shippingAddress) -> ReadyToPayState.INVALID_SHIPPING_ADDRESS
        mIsDifferentBilling.value == true && !isAddressValid(billingAddress) -> ReadyToPayState.INVALID_BILLING_ADDRESS
        else -> null
    }

    /**
     * Checks stop at the first failure, in this order: addresses, note length, slot availability
     * for the order's shipping method, then a chosen slot.
     */
    protected open fun getReadyToPayState() = getAddressState() ?: when {
        !isCustomerNoteValid(customerNote) -> ReadyToPayState.CUSTOMER_NOTE_NOT_VALID
        !DeliverySlotsUtils.hasDeliverySlotsAvailable(mOrderLiveData.value?.getDeliverySlotsForShippingMethod(orderShippingMethodId)) ->
            ReadyToPayState.NO_DELIVERY_SLOTS_AVAILABLE
        mSelectedDeliverySlot.value == null -> ReadyToPayState.NO_DELIVERY_SLOT_SELECTED
        else -> ReadyToPayState.READY_TO_PAY
    }

    /**
     * Saves the edits first. Pay runs only after a successful save, and a failed save is reported
     * as the payment error.
     */
    private fun pay() = updateOrder { saved ->
        if (saved.isSuccess) repository.pay { if (!it.isSuccess) onPaymentError(it) } else onPaymentError(saved)
    }

    private fun onPaymentError(r: GBApiResponse) {
        mPaymentErrorResponseLiveData.value = ErrorAPIResponse(r.json)
    }
}
