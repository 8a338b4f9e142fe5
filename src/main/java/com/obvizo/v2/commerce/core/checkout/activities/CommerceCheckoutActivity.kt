/*
 * Builds the checkout screen in code as a vertical column: an error banner, a recycler whose cells
 * come from indicators bound to the view model's order LiveData, and a pay button. Cell views
 * reach the view model through their context, so it is created before any view. Subclasses swap in
 * another view model and another cell list through createViewModel and buildIndicators. Each new
 * order rebinds every cell, payment errors show in the banner, and the pay button asks the view
 * model to validate and pay.
 */
package com.obvizo.v2.commerce.core.checkout.activities

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutCustomerNoteIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutDeliverySlotsIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutUserFormIndicator
import com.obvizo.v2.commerce.core.checkout.views.column
import com.obvizo.v2.core.common.activities.GBNavbarActivity
import com.obvizo.v2.core.common.banner_message.BannerMessageManager
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

/** Checkout screen: the order's cells, the banner above them and the pay button below. */
open class CommerceCheckoutActivity : GBNavbarActivity() {

    companion object {
        /**
         * Key under which the banner view registers with BannerMessageManager. Payment errors are
         * displayed under the same key.
         */
        const val checkoutBannerId = "checkout_banner"
    }

    /**
     * Cell views read this through their context, so it must be assigned before they are created.
     */
    lateinit var mViewModel: CommerceCheckoutViewModel
    lateinit var mRecyclerView: GBRecyclerView
    lateinit var mBannerView: TextView
    lateinit var mPayButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults the section id so that the title and design lookups have a key.
        if (mSectionId == null) mSectionId = "checkout"
        // Overridable: the fast checkout returns its own subclass here.
        mViewModel = createViewModel()
        mNavBar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false)

        val padding = UiUtils.convertDpToPixel(12)
        mBannerView = TextView(this).apply {
            setTextColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            visibility = TextView.GONE
        }
        mRecyclerView = GBRecyclerView(this).apply {
            // Zero height with weight 1 lets the list take the space left between the banner and
            // the button.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
            // Rebinding keeps each cell's own view (the indicators' observers hold it)
            itemAnimator = null
        }
        mPayButton = Button(this).apply {
            text = Languages.getCommerceCheckoutPay()
            // Only starts the check. The view model pays itself when the state is READY_TO_PAY.
            setOnClickListener { mViewModel.checkReadyToPay() }
        }
        mContent.addView(LinearLayout(this).column(mBannerView, mRecyclerView, mPayButton))
        BannerMessageManager.getInstance().registerBanner(checkoutBannerId, mBannerView)

        mViewModel.viewListContainer = mRecyclerView
        // addListData does nothing: the cells come solely from the indicators added below, not
        // from list data.
        val adapter = object : GBBaseRecyclerAdapter<Any>(this, mSectionId) {
            override fun addListData(items: List<Any>, addAtEnd: Boolean) {}
        }
        mRecyclerView.setGBAdapter(adapter)
        adapter.addGBListIndicators(buildIndicators(mViewModel.mOrderLiveData), false)
        // Cells read the order when bound: rebind them on each new order
        mViewModel.mOrderLiveData.observe(this) { adapter.notifyDataSetChanged() }
        // Each error response is wrapped into a red banner message under the checkout banner id.
        mViewModel.mPaymentErrorResponseLiveData.observe(this) {
            BannerMessageManager.getInstance().displayMessage(checkoutBannerId,
                    BannerMessageManager.BannerMessageData(it.getErrorMessage(), BannerMessageManager.InfoBannerType.RED_ERROR))
        }
        // Started last, after every observer is attached.
        mViewModel.loadOrder()
    }

    override fun isNavbarCollapsed() = true

    /**
     * ViewModelProvider keys by class, so the same instance survives configuration changes.
     */
    protected open fun createViewModel(): CommerceCheckoutViewModel = ViewModelProvider(this).get(CommerceCheckoutViewModel::class.java)

    /**
     * The cast only widens the type to a nullable order for the user form indicator. The other two
     * indicators take the order as it is.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun buildIndicators(order: LiveData<GBOrder>): List<GBRecyclerViewIndicator<*, *, *>> = listOf(
            CommerceCheckoutUserFormIndicator(order as LiveData<GBOrder?>),
            CommerceCheckoutDeliverySlotsIndicator(order),
            CommerceCheckoutCustomerNoteIndicator(order))
}
