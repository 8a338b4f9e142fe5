/*
 * Connects the phone field and the shop's mandatory form to the fast checkout model. Phone input
 * writes into userDetails, the mandatory form reports its validity and JSON back, and the order's
 * phone number is shown as text.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutTextForm
import com.obvizo.v2.commerce.core.checkout.views.checkoutViewModel
import com.obvizo.v2.commerce.core.checkout.views.initCell
import com.obvizo.v2.commerce.core.checkout.views.observe
import com.obvizo.v2.commerce.core.checkout.views.setTitle
import com.obvizo.v2.commerce.core.forms.CommerceFormContainer
import com.obvizo.v2.core.data.languages.Languages

/** Cell with the order's phone (a field or a text) and the shop's mandatory form. */
class CommerceFastCheckoutUserDetailsView(context: Context?) : LinearLayout(context) {

    val mViewModel = checkoutViewModel() as? FastCheckoutViewModel
    val titleView = TextView(context)
    val userPhoneNumber = TextView(context)
    /**
     * Shares the userDetails map with the model, so a typed phone number is read by its checks and
     * sent with the order.
     */
    val phoneForm = CommerceCheckoutTextForm(getContext(), listOf("phone"), mViewModel?.userDetails ?: HashMap())
    val phoneNumberField get() = phoneForm.field("phone")
    val mandatoryForm = CommerceFormContainer(context)

    init {
        initCell(titleView, userPhoneNumber, phoneForm, mandatoryForm)
    }

    fun initUI(sectionId: String?) {
        titleView.setTitle(Languages.getCommerceCheckoutFieldTitle("phone"), sectionId)
        // Each form change stores its validity and content on the model, which the pre-pay check
        // and the order fields read. With no model, nothing is kept.
        mandatoryForm.onFormChanged = { valid, json ->
            mViewModel?.isMandatoryFormValid = valid
            mViewModel?.mandatoryFormJson = json
        }
        observe(mViewModel?.orderPhoneNumberLiveData) { userPhoneNumber.text = it }
        (context as? LifecycleOwner)?.let { mandatoryForm.bindShopInfos(it, sectionId) }
    }

    /**
     * The phone field takes priority. The mandatory form is asked only when the phone has no
     * error.
     */
    fun getFieldViewWithError() = phoneForm.getFieldViewWithError() ?: mandatoryForm.getFieldViewWithError()

    fun displayFieldError() {
        // Shows the error of the same field that getFieldViewWithError reports.
        if (phoneForm.getFieldViewWithError() != null) phoneForm.displayFieldError() else mandatoryForm.displayFieldError()
    }
}
