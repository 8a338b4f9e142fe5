package com.obvizo.v2.commerce.core.checkout.fastcheckout.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutTextForm
import com.obvizo.v2.commerce.core.checkout.views.applyFont
import com.obvizo.v2.commerce.core.checkout.views.checkoutViewModel
import com.obvizo.v2.commerce.core.forms.CommerceFormContainer
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.DesignSettings

/**
 * Cell with the order's phone (a field, or the user's phone as text, as the indicator chooses)
 * and the shop's mandatory form, whose validity and values go to the view model.
 */
class CommerceFastCheckoutUserDetailsView(context: Context?) : LinearLayout(context) {

    val mViewModel = checkoutViewModel()
    val titleView = TextView(context)
    val userPhoneNumber = TextView(context)
    val phoneForm = CommerceCheckoutTextForm(getContext(), listOf("phone"),
            (mViewModel as? FastCheckoutViewModel)?.userDetails ?: HashMap())
    val phoneNumberField get() = phoneForm.field("phone")
    val mandatoryForm = CommerceFormContainer(context)

    init {
        orientation = VERTICAL
        val padding = UiUtils.convertDpToPixel(16)
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(userPhoneNumber)
        addView(phoneForm, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(mandatoryForm, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun initUI(sectionId: String?) {
        titleView.text = Languages.getCommerceCheckoutFieldTitle("phone")
        titleView.applyFont(DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG))
        val vm = mViewModel as? FastCheckoutViewModel
        mandatoryForm.onFormChanged = { valid, json ->
            vm?.isMandatoryFormValid = valid
            vm?.mandatoryFormJson = json
        }
        (context as? LifecycleOwner)?.let { owner ->
            vm?.orderPhoneNumberLiveData?.observe(owner) { userPhoneNumber.text = it }
            mandatoryForm.bindShopInfos(owner, sectionId)
        }
    }

    /** The phone field when shown and not valid, else the mandatory form's field in error. */
    fun getFieldViewWithError(): View? = phoneForm.getFieldViewWithError() ?: mandatoryForm.getFieldViewWithError()

    fun displayFieldError() {
        if (phoneForm.getFieldViewWithError() != null) phoneForm.displayFieldError() else mandatoryForm.displayFieldError()
    }
}
