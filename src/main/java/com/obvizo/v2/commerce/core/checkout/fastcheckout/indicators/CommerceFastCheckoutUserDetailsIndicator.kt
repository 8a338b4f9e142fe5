/*
 * Supplies a recycler cell that shows fast-checkout user details for a section id. Each refresh
 * reads the view model's order-fields state and shows either an editable phone field or a
 * read-only phone number. The first refresh also registers two observers. One reacts to an invalid
 * mandatory form by scrolling the list to the first field in error and flagging it. The other
 * pre-fills the phone field with the order's phone number. Both observers capture the holder, view
 * model and position from that first refresh and are tied to the lifecycle of the view's context.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserDetailsView
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.utils.ui.UiUtils

class CommerceFastCheckoutUserDetailsIndicator(sectionId: String): GBRecyclerViewIndicator<CommerceFastCheckoutUserDetailsView,String, CommonListCellBaseUIParameters>(sectionId)
{

    /**
     * Each observer stays null until the first refresh; a non-null value means it is already
     * registered.
     */
    private var obsReadyToPayState: Observer<CommerceCheckoutViewModel.Companion.ReadyToPayState>? = null
    private var obsOrderPhoneNumber: Observer<String>? = null

    override fun getUIParameters(sectionId: String?): CommonListCellBaseUIParameters {
        return CommonListCellBaseUIParameters().generateParameters(sectionId)
    }

    override fun getViewCell(context: Context?, parent: ViewGroup?): CommerceFastCheckoutUserDetailsView {
        return CommerceFastCheckoutUserDetailsView(context)
    }

    override fun initCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutUserDetailsView>?, parameters: CommonListCellBaseUIParameters?) {
        // The view is initialised with the section id given to the constructor.
        holder?.view?.initUI(objectData)
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutUserDetailsView>?, parent: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, position: Int, section: Int) {
        // The editable field appears only when the state exists and its flag is true; a missing
        // view model, a null state or a null flag falls through to the read-only number.
        if (((holder?.view?.mViewModel as FastCheckoutViewModel?)?.mOrderFieldsState?.value as CommerceCheckoutViewModel.OrderFieldsState?)?.isPhoneNumberVisible == true) {
            holder?.view?.phoneNumberField?.visibility = View.VISIBLE
            holder?.view?.userPhoneNumber?.visibility = View.GONE
        } else {
            holder?.view?.phoneNumberField?.visibility = View.GONE
            holder?.view?.userPhoneNumber?.visibility = View.VISIBLE
        }

        if (obsReadyToPayState == null) {
            val viewModel = (holder?.view?.mViewModel as FastCheckoutViewModel?)
            obsReadyToPayState = Observer {
                // Only a mandatory-form failure triggers the scroll; every other state is ignored
                // here.
                when (it) {
                    CommerceCheckoutViewModel.Companion.ReadyToPayState.MANDATORY_FORM_NOT_VALID -> {
                        val view = holder?.view

                        val listContainer = viewModel?.viewListContainer

                        if (listContainer != null) {
                            // For example, a view top of 200 and a field offset of 30 give 230, so
                            // the cell's position is scrolled with an offset of -230.
                            var initTop = view!!.top
                            val child = view.getFieldViewWithError()
                            if (child != null) {
                                // Scroll the list so that the first field in error is shown at the top
                                initTop += UiUtils.calculateTopOffsetChildToParent(child, view)
                                (listContainer.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, -initTop)
                                // The error is highlighted only after the list has moved to it.
                                view.displayFieldError()
                            }
                        }
                    }
                    else -> {
                        /* Nothing to do */
                    }
                }
            }
            // The context must be a LifecycleOwner or this cast throws; holder must also be
            // non-null here.
            viewModel?.mReadyToPayStateLive?.observe(holder!!.view.context as LifecycleOwner , obsReadyToPayState!!)
        }
        if (obsOrderPhoneNumber ==null){
            obsOrderPhoneNumber = Observer{
                // Empty numbers are ignored, and text the user has already entered is never
                // overwritten; the number only fills an empty field.
                if(it.isNotEmpty()){
                    if(holder?.view?.phoneNumberField?.fieldData.isNullOrEmpty())
                        holder?.view?.phoneNumberField?.setText(it)
                }
            }
            (holder?.view?.mViewModel as FastCheckoutViewModel?)?.orderPhoneNumberLiveData?.observe(holder!!.view.context as LifecycleOwner, obsOrderPhoneNumber!!)
        }
    }

    /**
     * The cell reports that its view may not be reused.
     */
    override fun isViewAllowedReuse(): Boolean {
        return false
    }
}
