/*
 * Keeps the radio buttons and the selected slot in step both ways. A click dispatches through the
 * radio group handler, whose listener calls selectDeliverySlot, and the selected slot LiveData
 * drives which button is checked. The buttons are rebuilt only when the list of available slot ids
 * changes, so an order refresh with the same slots keeps them.
 */
package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.obvizo.v2.commerce.core.utils.DeliverySlotsUtils
import com.obvizo.v2.core.common.handlers.GBRadioGroupHandler
import com.obvizo.v2.core.data.commerce.models.GBDeliverySlots
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages

/** Cell with the available delivery slots, the chosen slot's sentence, and an empty text when none is left. */
class CommerceCheckoutDeliverySlotsView(context: Context) : LinearLayout(context) {

    class DeliverySlotRadioButton(context: Context, val slot: GBDeliverySlots) : RadioButton(context), GBRadioGroupHandler.RadioButtonInterface {
        override fun changeSelectState(selected: Boolean) {
            isChecked = selected
        }

        /**
         * A slot without an id maps to an empty string, matching the ids given to setListData.
         */
        override fun getRadioButtonID() = slot.id ?: ""
    }

    val mViewModel = checkoutViewModel()
    val titleView = TextView(context)
    val radioContainer = LinearLayout(context).column()
    val emptyView = TextView(context)
    val selectedSentenceView = TextView(context)
    val radioGroupHandler = GBRadioGroupHandler(radioContainer)

    init {
        initCell(titleView, radioContainer, emptyView, selectedSentenceView)
        emptyView.text = Languages.getShopErrorNoDeliverySlotsAvailable()
        emptyView.visibility = GONE
        radioGroupHandler.setRadioGroupListener(object : GBRadioGroupHandler.RadioGroupListener {
            override fun onSelectionChange(selection: GBRadioGroupHandler.RadioButtonInterface?) {
                // A selection that is not a slot button sends null, which clears the choice.
                mViewModel?.selectDeliverySlot((selection as? DeliverySlotRadioButton)?.slot)
            }
        })
    }

    fun initUI(sectionId: String?) {
        titleView.setTitle(Languages.getCommerceCheckoutDeliverySlotsTitle(), sectionId)
        observe(mViewModel?.mOrderLiveData) { refresh(it) }
        observe(mViewModel?.mSelectedDeliverySlot) { radioGroupHandler.selectRadioButtonById(it?.id) }
    }

    private fun refresh(order: GBOrder) {
        // Only the available slots of the order's shipping method are shown; none at all gives an
        // empty list.
        val slots = order.getDeliverySlotsForShippingMethod(mViewModel?.orderShippingMethodId)?.filter { it.isAvailable } ?: emptyList()
        val ids = slots.map { it.id ?: "" }
        // Compares ids only, so a new order with the same slot ids keeps the existing buttons.
        if (!radioGroupHandler.isNewDataEquals(ids)) {
            radioGroupHandler.reset()
            radioGroupHandler.setListData(ids.toMutableList())
            slots.forEach { slot ->
                val button = DeliverySlotRadioButton(context, slot)
                button.text = DeliverySlotsUtils.getSlotLabel(slot)
                button.setOnClickListener { radioGroupHandler.dispatchRadioButtonClick(button) }
                radioGroupHandler.addRadioButton(button)
            }
            // After a rebuild the current choice is checked again, since new buttons start
            // unchecked.
            radioGroupHandler.selectRadioButtonById(mViewModel?.mSelectedDeliverySlot?.value?.id)
        }
        emptyView.visibility = if (slots.isEmpty()) VISIBLE else GONE
        // Empty when the order has no shipping method or no sentence.
        selectedSentenceView.text = order.shippingMethod?.getShippingDeliveryTimeSentence() ?: ""
    }

    /**
     * Clears the buttons and shows the empty text whatever the current order holds.
     */
    fun displayEmptyContainer() {
        radioGroupHandler.reset()
        emptyView.visibility = VISIBLE
    }
}
