/*
 * Cell with the first name, last name and email fields, bound to the fast checkout view model's
 * userDetails map so that typed values land in the model. Outside a fast checkout activity the
 * view model is null and the form edits a throwaway map.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutTextForm
import com.obvizo.v2.commerce.core.checkout.views.checkoutViewModel
import com.obvizo.v2.commerce.core.checkout.views.initCell
import com.obvizo.v2.commerce.core.checkout.views.observe
import com.obvizo.v2.commerce.core.checkout.views.setTitle
import com.obvizo.v2.core.data.languages.Languages

class CommerceFastCheckoutUserDetailsFormView(context: Context?) : LinearLayout(context) {

    val mViewModel = checkoutViewModel() as? FastCheckoutViewModel
    val titleView = TextView(context)
    val form = CommerceCheckoutTextForm(getContext(), listOf("first_name", "last_name", "email"), mViewModel?.userDetails ?: HashMap())
    val emailField get() = form.field("email")

    init {
        initCell(titleView, form)
    }

    fun initUI(sectionId: String?) {
        titleView.setTitle(Languages.getCommerceCheckoutUserDetails(), sectionId)
        // Reloads the field values from the map on each order, for example after onOrder seeds the
        // email.
        observe(mViewModel?.mOrderLiveData) { form.refreshValues() }
    }

    fun getFieldViewWithError() = form.getFieldViewWithError()

    fun displayFieldError() = form.displayFieldError()
}
