/*
 * Supplies one recycler cell that shows the fast-checkout user form, with a shipping form and an
 * optional billing form, and keeps it in step with the fast-checkout view model. initCell builds
 * the UI and hides the whole container when the selected shipping type is pickup. Otherwise it
 * waits for the first pre-draw pass before observing the different-shipping flag, which drives the
 * switch and animates the billing form in or out. refreshCell reapplies the pickup rule and, once
 * per indicator, registers a ready-to-pay observer that scrolls the list to the first field with
 * an error and shows that error.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserFormContainer
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod

class CommerceFastCheckoutUserFormIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<CommerceFastCheckoutUserFormContainer, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

	/**
	 * Created on the first refreshCell and kept for the indicator's life, so the ready-to-pay
	 * observer is registered only once.
	 */
	private var obsReadyToPayState: Observer<CommerceCheckoutViewModel.Companion.ReadyToPayState>? = null

	override fun getViewCell(context: Context, parent: ViewGroup): CommerceFastCheckoutUserFormContainer {
		return CommerceFastCheckoutUserFormContainer(context)
	}

	override fun initCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutUserFormContainer>?, parameters: CommonListCellBaseUIParameters?) {
		holder?.view?.initUI(parameters?.mSectionId)
		// Any shipping type other than PICKUP shows the form, including a null selection or a
		// missing view model.
		if ((holder?.view?.mViewModel as FastCheckoutViewModel?)?.mShippingTypeSelected?.value != GBShippingMethod.ShippingType.PICKUP) {
			holder?.view?.viewContainer?.visibility = View.VISIBLE
			// The flag observer is attached after the first pre-draw, once the view is laid out.
			// The listener removes itself so it runs only once, and returning true lets that draw
			// go ahead.
			holder?.view?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
				override fun onPreDraw(): Boolean {
					holder.view?.viewTreeObserver?.removeOnPreDrawListener(this)
					holder.view?.setObserverOnIsDifferentShipping {
						holder.view?.shippingToggle?.toggleSwitch?.isChecked = it
						// Visibility is checked before it is changed, so a transition starts only
						// when the billing form actually switches state.
						if (it && holder.view?.billingFormContainer?.visibility != View.VISIBLE) {
							TransitionManager.beginDelayedTransition(holder.view?.viewContainer!!)
							holder.view?.billingFormContainer?.visibility = View.VISIBLE
						}
						if (!it && holder.view?.billingFormContainer?.visibility != View.GONE) {
							TransitionManager.beginDelayedTransition(holder.view?.viewContainer!!)
							holder.view?.billingFormContainer?.visibility = View.GONE
						}
					}
					return true
				}
			})
		}
		else {
			holder?.view?.viewContainer?.visibility = View.GONE
		}
	}

	override fun refreshCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutUserFormContainer>?, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, globalPosition: Int, localPosition: Int) {
		if ((holder?.view?.mViewModel as FastCheckoutViewModel?)?.mShippingTypeSelected?.value != GBShippingMethod.ShippingType.PICKUP) {
			holder?.view?.viewContainer?.visibility = View.VISIBLE
		}
		else {
			holder?.view?.viewContainer?.visibility = View.GONE
		}

		// Later refreshes skip this block, so the lambda keeps the holder and globalPosition from
		// the first call.
		if(obsReadyToPayState == null) {
			val model = holder?.view?.mViewModel as FastCheckoutViewModel?
			obsReadyToPayState = Observer {
				when (it) {
					CommerceCheckoutViewModel.Companion.ReadyToPayState.SIGNUP_FORM_NOT_VALID, CommerceCheckoutViewModel.Companion.ReadyToPayState.INVALID_SHIPPING_ADDRESS  -> {
						val container = holder?.view?.shippingUserForm
						model?.viewListContainer?.let {
							// The offset is the form's top within the cell plus the error field's
							// offset inside the form. For example, a top of 120 and a field offset
							// of 300 give 420, and scrolling with -420 brings that field to the
							// top of the list.
							var yOffset = container?.top!!

							val fieldViewErrorContainer = container.getFieldViewWithError()
							fieldViewErrorContainer?.let {
								yOffset += UiUtils.calculateTopOffsetChildToParent(it, container)
								(model.viewListContainer?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(globalPosition, -yOffset)
								container.displayFieldError()
							}
						}
					}
					CommerceCheckoutViewModel.Companion.ReadyToPayState.INVALID_BILLING_ADDRESS -> {
						val container = holder?.view?.billingFormContainer
						model?.viewListContainer?.let {
							var yOffset = container?.top!!

							val fieldViewErrorContainer = holder?.view?.billingUserForm?.getFieldViewWithError()
							fieldViewErrorContainer?.let {
								yOffset += UiUtils.calculateTopOffsetChildToParent(it, container)
							}
							(model.viewListContainer?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(globalPosition, -yOffset)
							holder?.view?.billingUserForm?.displayFieldError()
						}
					}
					else -> {
					}
				}
			}

			// The view's context is cast to LifecycleOwner, so it must be one, such as the hosting
			// activity. LiveData drops the observer when that lifecycle is destroyed.
			model?.mReadyToPayStateLive?.observe(holder?.view!!.context as LifecycleOwner, obsReadyToPayState!!)
		}
	}

	override fun getUIParameters(sectionId: String?): CommonListCellBaseUIParameters {
		return CommonListCellBaseUIParameters().generateParameters(sectionId)
	}

    override fun isViewAllowedReuse() = false
}
