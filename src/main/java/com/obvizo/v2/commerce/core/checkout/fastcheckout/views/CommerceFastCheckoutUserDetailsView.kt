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
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.DesignSettings

/**
 * Cell with the order's phone (a field, or the user's phone as text, as the indicator chooses)
 * and the shop's mandatory form.
 */
class CommerceFastCheckoutUserDetailsView(context: Context?) : LinearLayout(context) {

    val mViewModel = checkoutViewModel()
    val titleView = TextView(context)
    val userPhoneNumber = TextView(context)
    val phoneForm = CommerceCheckoutTextForm(getContext(), listOf("phone"),
            (mViewModel as? FastCheckoutViewModel)?.userDetails ?: HashMap())
    val phoneNumberField get() = phoneForm.field("phone")

    init {
        orientation = VERTICAL
        val padding = UiUtils.convertDpToPixel(16)
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(userPhoneNumber)
        addView(phoneForm, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun initUI(sectionId: String?) {
        titleView.text = Languages.getCommerceCheckoutFieldTitle("phone")
        titleView.applyFont(DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG))
        (context as? LifecycleOwner)?.let { owner ->
            (mViewModel as? FastCheckoutViewModel)?.orderPhoneNumberLiveData?.observe(owner) { userPhoneNumber.text = it }
        }
    }

    fun getFieldViewWithError(): View? = phoneForm.getFieldViewWithError()

    fun displayFieldError() = phoneForm.displayFieldError()
}
