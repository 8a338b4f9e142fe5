/*
 * Supplies one recycler cell that holds the fast-checkout user-details form, built on an order
 * LiveData. The base indicator asks for UI parameters, creates the view and initialises it with
 * the section id, then refreshes it. Each refresh shows or hides the email field based on the
 * repository's guest-order flag. On the first refresh it also subscribes to the view model's
 * ready-to-pay state, so that an invalid user-details or signup form scrolls the list to the first
 * field in error and shows that error. The cell reports that its view may not be reused.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserDetailsFormView
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.commerce.models.GBOrder

class CommerceFastCheckoutUserDetailsFormIndicator(data: LiveData<GBOrder>?) : GBRecyclerViewIndicator<CommerceFastCheckoutUserDetailsFormView, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    /**
     * Null until the first refresh; once set, it is never rebuilt, so the holder, view model and
     * position it captures all come from that first call.
     */
    private var obsReadyToPayState: Observer<CommerceCheckoutViewModel.Companion.ReadyToPayState>? = null

    override fun getUIParameters(sectionId: String?): CommonListCellBaseUIParameters {
        return CommonListCellBaseUIParameters().generateParameters(sectionId)
    }

    override fun getViewCell(context: Context?, parent: ViewGroup?): CommerceFastCheckoutUserDetailsFormView {
        return CommerceFastCheckoutUserDetailsFormView(context)
    }

    override fun initCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutUserDetailsFormView>?, parameters: CommonListCellBaseUIParameters?) {
        // The form is set up with the section id carried by the parameters, which may be null.
        holder?.view?.initUI(parameters?.mSectionId)
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutUserDetailsFormView>?, parent: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, position: Int, section: Int) {
        // Only an explicit false hides the email field; if commerce infos are not loaded or the
        // flag is null, the field stays visible.
        if (CommerceRepository.getInstance().commerceInfos.value?.guest_order_enabled == false) {
            holder?.view?.emailField?.visibility = View.GONE
        } else {
            holder?.view?.emailField?.visibility = View.VISIBLE
        }

        // This guard registers the observer only once per indicator, so later refreshes do not
        // stack duplicate observers.
        if (obsReadyToPayState == null) {
            val viewModel = (holder?.view?.mViewModel as FastCheckoutViewModel?)
            obsReadyToPayState = Observer {
                if (it == CommerceCheckoutViewModel.Companion.ReadyToPayState.INVALID_USER_DETAILS_FORM || it == CommerceCheckoutViewModel.Companion.ReadyToPayState.SIGNUP_FORM_NOT_VALID) {
                    val view = holder?.view

                    val listContainer = viewModel?.viewListContainer

                    if (listContainer != null) {
                        // The view's own top is added to the error field's offset inside it. For
                        // example, a top of 120 and a field offset of 40 give 160, which is passed
                        // as an offset of -160 for this cell's position.
                        var initTop = view!!.top
                        val child = view.getFieldViewWithError()
                        if (child != null) {
                            // Scroll the list so that the first field in error is shown at the top
                            initTop += UiUtils.calculateTopOffsetChildToParent(child, view)
                            (listContainer.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, -initTop)
                            // The error is shown only after scrolling, and only when the view
                            // reports a field in error.
                            view.displayFieldError()
                        }
                    }
                }
            }
            // The view's context must be a LifecycleOwner, or this cast throws; LiveData stops
            // calling the observer once that lifecycle is destroyed.
            viewModel?.mReadyToPayStateLive?.observe(holder!!.view.context as LifecycleOwner , obsReadyToPayState!!)
        }
    }

    override fun isViewAllowedReuse(): Boolean {
        return false
    }
}
