/*
 * Supplies a single recycler cell that shows the customer note container, styled from section
 * design settings and localized texts, and reacts when checkout validation rejects the note.
 * initCell passes the UIParams to the view. The first refreshCell registers one observer on the
 * view model's ready-to-pay state, using the view's Context as the LifecycleOwner. On
 * CUSTOMER_NOTE_NOT_VALID the observer scrolls the list toward the field in error and shows that
 * field's error.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutCustomerNoteContainer
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutCustomerNoteContainer.UIParams
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.Settings

// -------------------------------------------------------------------------------
// CommerceCheckoutCustomerNoteIndicator
//
// Indicator to display the customer note container
//
// -------------------------------------------------------------------------------
class CommerceCheckoutCustomerNoteIndicator(data: LiveData<GBOrder>) :
		GBRecyclerViewIndicator<CommerceCheckoutCustomerNoteContainer, LiveData<GBOrder>, UIParams>(data) {

	/**
	 * Stays null until the first refreshCell, so a non-null value is the guard that stops the
	 * observer being registered again. The lambda captures the holder and index of that first
	 * call.
	 */
	private var obsReadyToPayState: Observer<CommerceCheckoutViewModel.Companion.ReadyToPayState>? = null

	// ---------------------------------------------------
	// Configuration

	override fun getViewCell(context: Context, parent: ViewGroup) = CommerceCheckoutCustomerNoteContainer(context)

	override fun initCell(holder: GBRecyclerViewHolder<CommerceCheckoutCustomerNoteContainer>?, parameters: UIParams?) {
		// parameters is force-unwrapped, so initCell throws if it is called with null instead of a
		// getUIParameters result.
		holder?.view?.initUI(parameters!!)
	}

	/**
	 * Later calls do nothing.
	 */
	override fun refreshCell(holder: GBRecyclerViewHolder<CommerceCheckoutCustomerNoteContainer>?, adapter: GBBaseRecyclerAdapter<*>?, parameters: UIParams?, index: Int, totalCellsCount: Int) {
		// Prepare observers (Only once at the very first call)
		if (obsReadyToPayState == null) {

			// --------------
			// Variables
			val vm = holder?.view?.mViewModel

			// --------------
			// Ready-to-pay observer
			obsReadyToPayState = Observer {
				when(it) {
					// The scroll and the error display both need the list container and a field
					// reporting an error; if either is missing, the notification is ignored.
					CommerceCheckoutViewModel.Companion.ReadyToPayState.CUSTOMER_NOTE_NOT_VALID -> {
						// mainOffset is the cell's top plus the error field's offset inside the
						// cell. For example, a cell top of 120 and a field 40 below it give 160,
						// and the call becomes scrollToPositionWithOffset(index, -160).
						vm?.viewListContainer?.let {
							// Store top position of the cell view
							val scrollViewGlobalTop = holder?.view?.top!!

							// Get view with error state and compute offset
							holder.view?.getFieldViewWithError()?.let {
								// Compute offset
								val mainOffset = scrollViewGlobalTop + UiUtils.calculateTopOffsetChildToParent(it, holder.view)

								// Scroll to the field with offset
								(vm?.viewListContainer!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
										index,
										-mainOffset
								)

								// Display error
								holder.view?.displayFieldError()
							}
						}
					}

					else -> { /* Nothing */ }
				}
			}

			// --------------
			// Initialize observers
			vm?.mReadyToPayStateLive?.observe((holder?.view!!.context as LifecycleOwner), obsReadyToPayState!!)
		}
	}

	/**
	 * The values are positional and must follow the UIParams constructor order. The two font slots
	 * reuse the subtitle font getter and the two colour slots reuse the hint colour getter.
	 */
	override fun getUIParameters(sectionId: String) = UIParams(
			sectionId,
			DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG),
			Languages.getCommerceCheckoutCustomerNoteTitle(),
			DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG),
			DesignSettings.getGbsettingsSectionsDesignCheckoutInfosHintcolor(sectionId, DesignSettings.DesignType.COMMERCE_BAG),
			Languages.getCommerceCheckoutCustomerNotePlaceholder(),
			DesignSettings.getGbsettingsSectionsDesignCheckoutInfosHintcolor(sectionId, DesignSettings.DesignType.COMMERCE_BAG),
			Settings.getGbsettingsSectionsIsrtl(sectionId)
	)

	/**
	 * The cell view is never offered for reuse, so the first holder, which the observer above
	 * refers to, keeps its own view.
	 */
	override fun isViewAllowedReuse() = false
}
