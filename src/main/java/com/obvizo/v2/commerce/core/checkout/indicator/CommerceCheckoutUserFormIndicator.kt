/*
 * A recycler indicator that supplies a single checkout user-form cell, built as a
 * CommerceCheckoutUserFormContainer and fed by LiveData of an order. initCell sets up the form,
 * then on the first pre-draw registers a callback that keeps the shipping toggle in sync with the
 * different-shipping flag and animates the billing form in or out. refreshCell attaches, once per
 * indicator, an observer on the view model's ready-to-pay state. That observer scrolls the list to
 * the first form field with an error and displays the error. View reuse is reported as not
 * allowed.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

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
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutUserFormContainer
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.commerce.models.GBOrder

class CommerceCheckoutUserFormIndicator(data: LiveData<GBOrder?>?) : GBRecyclerViewIndicator<CommerceCheckoutUserFormContainer, LiveData<GBOrder?>?, CommonListCellBaseUIParameters?>(data) {

    /**
     * Created in refreshCell and kept for the indicator's lifetime, so the null check there
     * registers one observer however often the cell is refreshed.
     */
    private var obsReadyToPayState: Observer<ReadyToPayState>? = null

    override fun getViewCell(context: Context, group: ViewGroup): CommerceCheckoutUserFormContainer {
        return CommerceCheckoutUserFormContainer(context)
    }

    override fun initCell(holder: GBRecyclerViewHolder<CommerceCheckoutUserFormContainer>?, parameters: CommonListCellBaseUIParameters?) {
        holder?.view?.initUI(parameters?.mSectionId)
        // Registering on pre-draw defers the callback setup until the view tree is about to draw
        // the cell.
        holder?.view?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener before anything else makes it fire only once; returning
                // true lets that frame draw normally.
                holder.view.viewTreeObserver.removeOnPreDrawListener(this)
                holder.view?.setObserverOnIsDifferentShipping {
                    holder.view?.shippingToggle?.toggleSwitch?.isChecked = it
                    if (it) {
                        // Visibility checks skip the transition when the billing form is already
                        // in the requested state, such as when true arrives twice in a row.
                        if (holder.view?.billingFormContainer?.visibility != View.VISIBLE) {
                            TransitionManager.beginDelayedTransition(holder.view?.viewContainer!!)
                            holder.view?.billingFormContainer?.visibility = View.VISIBLE
                            holder.view?.shippingForm?.firstNameField?.getEditTextContainer()?.askFocus()
                        }
                    } else {
                        if (holder.view?.billingFormContainer?.visibility != View.GONE) {
                            TransitionManager.beginDelayedTransition(holder.view?.viewContainer!!)
                            holder.view?.billingFormContainer?.visibility = View.GONE
                        }
                    }
                }
                return true
            }
        })
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceCheckoutUserFormContainer>?, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, position: Int, lastPosition: Int) {
        if (obsReadyToPayState == null) {
            val viewModel = holder?.view?.mViewModel
            // Scrolls the list so that the first field in error is visible, then shows its error
            obsReadyToPayState = Observer<ReadyToPayState> {
                when (it) {
                    ReadyToPayState.SIGNUP_FORM_NOT_VALID, ReadyToPayState.INVALID_BILLING_ADDRESS -> {
                        val form = holder?.view?.billingForm
                        if (viewModel?.viewListContainer != null) {
                            // The scroll target adds the billing container's top to the error
                            // field's offset inside it; a top of 400 plus 120 gives 520, and an
                            // offset of -520 puts that field at the list's top edge.
                            var top = holder?.view?.billingFormContainer?.top!!
                            val errorField = form?.getFieldViewWithError()
                            // Here, scrolling and showing the error happen only when a field with
                            // an error exists; the shipping branch below scrolls to the form's top
                            // even without one.
                            if (errorField != null) {
                                top += UiUtils.calculateTopOffsetChildToParent(errorField, holder?.view?.billingFormContainer)
                                (viewModel?.viewListContainer!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, -top)
                                form?.displayFieldError()
                            }
                        }
                    }
                    ReadyToPayState.INVALID_SHIPPING_ADDRESS -> {
                        val container = holder?.view?.shippingForm
                        if (viewModel?.viewListContainer != null) {
                            var top = container?.top!!
                            val errorField = container.getFieldViewWithError()
                            if (errorField != null) {
                                top += UiUtils.calculateTopOffsetChildToParent(errorField, container)
                            }
                            (viewModel?.viewListContainer!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, -top)
                            container.displayFieldError()
                        }
                    }
                    else -> {}
                }
            }
            // The view's context must be a LifecycleOwner for this cast, and the observation
            // follows that owner's lifecycle.
            viewModel?.mReadyToPayStateLive?.observe(holder?.view?.context as LifecycleOwner, obsReadyToPayState!!)
        }
    }
    override fun getUIParameters(sectionId: String?): CommonListCellBaseUIParameters {
        // The section id stored here reaches the form through initUI via mSectionId.
        return CommonListCellBaseUIParameters().generateParameters(sectionId)
    }

    override fun isViewAllowedReuse(): Boolean {
        return false
    }
}
