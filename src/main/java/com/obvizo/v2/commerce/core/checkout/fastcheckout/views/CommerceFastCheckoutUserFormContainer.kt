/*
 * Exposes the parent container's shipping and billing forms under public names for the fast
 * checkout.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.views

import android.content.Context
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutUserFormContainer

class CommerceFastCheckoutUserFormContainer(context: Context) : CommerceCheckoutUserFormContainer(context) {
    val shippingUserForm get() = shippingForm
    val billingUserForm get() = billingForm
}
