package com.obvizo.v2.commerce.core.checkout.activities

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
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
import com.obvizo.v2.core.common.activities.GBNavbarActivity
import com.obvizo.v2.core.common.banner_message.BannerMessageManager
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

/**
 * Checkout screen: the order's cells in a list, the checkout banner above it and the pay button
 * below. Extra "sectionId" (default "checkout") gives the design.
 */
open class CommerceCheckoutActivity : GBNavbarActivity() {

    companion object {
        const val checkoutBannerId = "checkout_banner"
        const val DEFAULT_SECTION_ID = "checkout"
    }

    /** The rows of the list, built from the order LiveData. */
    inner class CheckoutAdapter : GBBaseRecyclerAdapter<LiveData<GBOrder>>(this, mSectionId) {
        override fun addListData(items: List<LiveData<GBOrder>>, addAtEnd: Boolean) {
            addGBListIndicators(items.flatMap { buildIndicators(it) }, addAtEnd)
        }
    }

    lateinit var mViewModel: CommerceCheckoutViewModel
    lateinit var mRecyclerView: GBRecyclerView
    lateinit var mBannerView: TextView
    lateinit var mPayButton: Button
    lateinit var mAdapter: CheckoutAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mSectionId == null) mSectionId = DEFAULT_SECTION_ID
        mViewModel = createViewModel()
        mNavBar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false)

        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val padding = UiUtils.convertDpToPixel(12)
        mBannerView = TextView(this).apply {
            setTextColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            visibility = TextView.GONE
        }
        mRecyclerView = GBRecyclerView(this)
        // Rebinding keeps each cell's own view (the indicators' observers hold it)
        mRecyclerView.itemAnimator = null
        mPayButton = Button(this).apply {
            text = Languages.getCommerceCheckoutPay()
            setOnClickListener { mViewModel.checkReadyToPay() }
        }
        root.addView(mBannerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(mRecyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        root.addView(mPayButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mContent.addView(root)
        BannerMessageManager.getInstance().registerBanner(checkoutBannerId, mBannerView)

        mViewModel.viewListContainer = mRecyclerView
        mAdapter = CheckoutAdapter()
        mRecyclerView.setGBAdapter(mAdapter)
        mAdapter.addListData(listOf(mViewModel.mOrderLiveData), false)

        // Cells read the order when bound: rebind them on each new order
        mViewModel.mOrderLiveData.observe(this) { mAdapter.notifyDataSetChanged() }
        mViewModel.mPaymentErrorResponseLiveData.observe(this) {
            BannerMessageManager.getInstance().displayMessage(checkoutBannerId,
                    BannerMessageManager.BannerMessageData(it.getErrorMessage(), BannerMessageManager.InfoBannerType.RED_ERROR))
        }
        mViewModel.mPaymentDoneLiveData.observe(this) {
            mPayButton.isEnabled = false
            BannerMessageManager.getInstance().displayMessage(checkoutBannerId,
                    BannerMessageManager.BannerMessageData(Languages.getCommerceCheckoutPaymentDone(), BannerMessageManager.InfoBannerType.GREEN_SUCCESS))
        }
        mViewModel.loadOrder()
    }

    override fun isNavbarCollapsed() = true

    protected open fun createViewModel(): CommerceCheckoutViewModel = ViewModelProvider(this).get(CommerceCheckoutViewModel::class.java)

    @Suppress("UNCHECKED_CAST")
    protected open fun buildIndicators(order: LiveData<GBOrder>): List<GBRecyclerViewIndicator<*, *, *>> = listOf(
            CommerceCheckoutUserFormIndicator(order as LiveData<GBOrder?>),
            CommerceCheckoutDeliverySlotsIndicator(order),
            CommerceCheckoutCustomerNoteIndicator(order))

    override fun onDestroy() {
        BannerMessageManager.getInstance().unregisterBanner(checkoutBannerId, mBannerView)
        mViewModel.viewListContainer = null
        super.onDestroy()
    }
}
