/*
 * Supplies a recycler cell for choosing a delivery slot and links it to two checkout view model
 * streams. Both observers are created on the first refreshCell and registered with the view's
 * Context as the LifecycleOwner. The ready-to-pay observer scrolls to this cell and shows an
 * orange warning banner when no slots are available or none is selected. The payment error
 * observer acts only on error code 2016. It shows the empty container if the current order has no
 * slots for the chosen shipping method, then clears the selected slot, updates the order and
 * scrolls back to the cell.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutDeliverySlotsView
import com.obvizo.v2.commerce.core.utils.DeliverySlotsUtils
import com.obvizo.v2.core.common.banner_message.BannerMessageManager
import com.obvizo.v2.core.common.banner_message.ErrorAPIResponse
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages

class CommerceCheckoutDeliverySlotsIndicator(data: LiveData<GBOrder>)
	: GBRecyclerViewIndicator<CommerceCheckoutDeliverySlotsView, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

	/**
	 * Null until the first refreshCell, and the null check there keeps the observer from being
	 * added twice. It captures that call's holder and index.
	 */
	private var obsReadyToPayState: Observer<CommerceCheckoutViewModel.Companion.ReadyToPayState>? = null
	/**
	 * Follows the same one-time rule as obsReadyToPayState, but it has its own guard, so each
	 * observer is registered independently.
	 */
	private var obsPaymentErrorResponse: Observer<ErrorAPIResponse>? = null

	// ---------------------------------------------------
	// CONFIGURATION

	override fun getViewCell(context: Context, parent: ViewGroup) = CommerceCheckoutDeliverySlotsView(context)

	override fun initCell(holder: GBRecyclerViewHolder<CommerceCheckoutDeliverySlotsView>?, parameters: CommonListCellBaseUIParameters?) {
		// Only the section id reaches the view. A null parameters object passes a null id rather
		// than throwing.
		holder?.view?.initUI(parameters?.mSectionId)
	}

	override fun refreshCell(holder: GBRecyclerViewHolder<CommerceCheckoutDeliverySlotsView>?, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, index: Int, totalCellsCount: Int) {
		/* Prepare ready-to-pay observer (Only once at the very first call) */
		if (obsReadyToPayState == null) {

			// Add observer
			obsReadyToPayState = Observer {
				when (it) {
					// Both warning states scroll to this cell's index and show a banner in the
					// checkout banner slot. Only the message text differs.
					CommerceCheckoutViewModel.Companion.ReadyToPayState.NO_DELIVERY_SLOTS_AVAILABLE -> {
						holder?.view?.mViewModel?.viewListContainer?.scrollToPosition(index)

						BannerMessageManager.getInstance().displayMessage(
								CommerceCheckoutActivity.checkoutBannerId,
								BannerMessageManager.BannerMessageData(Languages.getShopErrorNoDeliverySlotsAvailable(), BannerMessageManager.InfoBannerType.ORANGE_WARNING)
						)
					}

					CommerceCheckoutViewModel.Companion.ReadyToPayState.NO_DELIVERY_SLOT_SELECTED -> {
						holder?.view?.mViewModel?.viewListContainer?.scrollToPosition(index)

						BannerMessageManager.getInstance().displayMessage(
								CommerceCheckoutActivity.checkoutBannerId,
								BannerMessageManager.BannerMessageData(Languages.getShopErrorDeliverySlostRequired(), BannerMessageManager.InfoBannerType.ORANGE_WARNING)
						)
					}

					else -> { /* Nothing */ }
				}
			}

			// --------------
			// Initialize observers
			holder?.view?.mViewModel?.mReadyToPayStateLive?.observe((holder?.view!!.context as LifecycleOwner), obsReadyToPayState!!)
		}

		/* Prepare payment errors observer (Only once at the very first call) */
		if (obsPaymentErrorResponse == null) {

			// Add observer
			obsPaymentErrorResponse = Observer {
				// Every other error code is ignored by this cell.
				if (it.errorCode == 2016) {
					// Get current order value
					val order = holder?.view?.mViewModel?.mOrderLiveData?.value

					// Get delivery slots to use
					val deliverySlots = if (holder != null && order != null) {
						// The slots depend on the view model's shipping method id, so the same
						// order can yield different slots after the shipping method changes.
						order.getDeliverySlotsForShippingMethod(holder.view?.mViewModel?.orderShippingMethodId)
					} else {
						// With no holder or order the slot list is null, and the availability
						// check below decides whether that means the empty container is shown.
						null
					}

					// Check if there is delivery slots
					if (!DeliverySlotsUtils.hasDeliverySlotsAvailable(deliverySlots)) {
						holder?.view?.displayEmptyContainer()
					}

					// Update order
					holder?.view?.mViewModel?.mSelectedDeliverySlot?.value = null
					// The selected slot is cleared before updateOrder, so the refreshed order is
					// requested without the slot that was rejected.
					holder?.view?.mViewModel?.updateOrder()
					holder?.view?.mViewModel?.viewListContainer?.scrollToPosition(index)
				}
			}

			// --------------
			// Initialize observers
			holder?.view?.mViewModel?.mPaymentErrorResponseLiveData?.observe((holder?.view!!.context as LifecycleOwner), obsPaymentErrorResponse!!)
		}
	}


	/**
	 * The parameters come from the section id alone through the shared base parameter generator.
	 */
	override fun getUIParameters(sectionId: String?): CommonListCellBaseUIParameters = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
