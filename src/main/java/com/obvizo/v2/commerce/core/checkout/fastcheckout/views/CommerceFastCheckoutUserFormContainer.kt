package com.obvizo.v2.commerce.core.checkout.fastcheckout.views

import android.content.Context
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutUserFormContainer

/** The addresses of the fast checkout: the checkout's user form under the fast checkout's names. */
class CommerceFastCheckoutUserFormContainer(context: Context) : CommerceCheckoutUserFormContainer(context) {
    val shippingUserForm get() = shippingForm
    val billingUserForm get() = billingForm
}
