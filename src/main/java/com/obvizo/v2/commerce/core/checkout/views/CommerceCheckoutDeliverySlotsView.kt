package com.obvizo.v2.commerce.core.checkout.views

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.utils.DeliverySlotsUtils
import com.obvizo.v2.core.common.handlers.GBRadioGroupHandler
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.commerce.models.GBDeliverySlots
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.DesignSettings

/**
 * Cell with the delivery slots of the order's shipping method, one radio button each, the chosen
 * slot's sentence, and an empty text when no slot is left.
 */
class CommerceCheckoutDeliverySlotsView(context: Context) : LinearLayout(context) {

    @SuppressLint("ViewConstructor")
    class DeliverySlotRadioButton(context: Context, val slot: GBDeliverySlots) : RadioButton(context), GBRadioGroupHandler.RadioButtonInterface {
        override fun changeSelectState(selected: Boolean) {
            isChecked = selected
        }

        override fun getRadioButtonID() = slot.id ?: ""
    }

    val mViewModel: CommerceCheckoutViewModel? = checkoutViewModel()
    val titleView = TextView(context)
    val radioContainer = LinearLayout(context).apply { orientation = VERTICAL }
    val emptyView = TextView(context)
    val selectedSentenceView = TextView(context)
    val radioGroupHandler = GBRadioGroupHandler(radioContainer)

    init {
        orientation = VERTICAL
        val padding = UiUtils.convertDpToPixel(16)
        setPadding(padding, padding, padding, padding)
        listOf(titleView, radioContainer, emptyView, selectedSentenceView).forEach { addView(it) }
        emptyView.text = Languages.getShopErrorNoDeliverySlotsAvailable()
        emptyView.visibility = GONE
        radioGroupHandler.setRadioGroupListener(object : GBRadioGroupHandler.RadioGroupListener {
            override fun onSelectionChange(selection: GBRadioGroupHandler.RadioButtonInterface?) {
                mViewModel?.selectDeliverySlot((selection as? DeliverySlotRadioButton)?.slot)
            }
        })
    }

    fun initUI(sectionId: String?) {
        titleView.text = Languages.getCommerceCheckoutDeliverySlotsTitle()
        titleView.applyFont(DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG))
        val owner = context as? LifecycleOwner ?: return
        mViewModel?.mOrderLiveData?.observe(owner) { refresh(it) }
        mViewModel?.mSelectedDeliverySlot?.observe(owner) { radioGroupHandler.selectRadioButtonById(it?.id) }
    }

    private fun refresh(order: GBOrder) {
        val slots = order.getDeliverySlotsForShippingMethod(mViewModel?.orderShippingMethodId)?.filter { it.isAvailable } ?: emptyList()
        val ids = slots.map { it.id ?: "" }
        if (!radioGroupHandler.isNewDataEquals(ids)) {
            radioGroupHandler.reset()
            radioGroupHandler.setListData(ids.toMutableList())
            slots.forEach { slot ->
                val button = DeliverySlotRadioButton(context, slot)
                button.text = DeliverySlotsUtils.getSlotLabel(slot)
                button.setOnClickListener { radioGroupHandler.dispatchRadioButtonClick(button) }
                radioGroupHandler.addRadioButton(button)
            }
            radioGroupHandler.selectRadioButtonById(mViewModel?.mSelectedDeliverySlot?.value?.id)
        }
        if (slots.isEmpty()) displayEmptyContainer() else emptyView.visibility = GONE
        selectedSentenceView.text = order.shippingMethod?.getShippingDeliveryTimeSentence() ?: ""
    }

    fun displayEmptyContainer() {
        radioGroupHandler.reset()
        emptyView.visibility = VISIBLE
    }
}
