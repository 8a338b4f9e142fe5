/*
 * Reuses the checkout screen with the fast checkout view model and a different cell list: user
 * details, the user details form and the user form, in that order. Only the two factory hooks
 * change; layout, banner, pay button and order loading come from the parent.
 */
package com.obvizo.v2.commerce.core.checkout.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutUserDetailsFormIndicator
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutUserDetailsIndicator
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutUserFormIndicator
import com.obvizo.v2.core.data.commerce.models.GBOrder

class CommerceFastCheckoutActivity : CommerceCheckoutActivity() {

    override fun createViewModel() = ViewModelProvider(this).get(FastCheckoutViewModel::class.java)

    /**
     * The details indicator takes the section id rather than the order.
     */
    override fun buildIndicators(order: LiveData<GBOrder>) = listOf(
            CommerceFastCheckoutUserDetailsIndicator(mSectionId),
            CommerceFastCheckoutUserDetailsFormIndicator(order),
            CommerceFastCheckoutUserFormIndicator(order))
}
