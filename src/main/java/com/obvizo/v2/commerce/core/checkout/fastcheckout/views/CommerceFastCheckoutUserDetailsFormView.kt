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

/** Cell with the user's name and email (the email is hidden by the indicator when guest orders are off). */
class CommerceFastCheckoutUserDetailsFormView(context: Context?) : LinearLayout(context) {

    val mViewModel = checkoutViewModel()
    val titleView = TextView(context)
    val form = CommerceCheckoutTextForm(getContext(), listOf("first_name", "last_name", "email"),
            (mViewModel as? FastCheckoutViewModel)?.userDetails ?: HashMap())
    val emailField get() = form.field("email")

    init {
        orientation = VERTICAL
        val padding = UiUtils.convertDpToPixel(16)
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(form, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun initUI(sectionId: String?) {
        titleView.text = Languages.getCommerceCheckoutUserDetails()
        titleView.applyFont(DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG))
        (context as? LifecycleOwner)?.let { mViewModel?.mOrderLiveData?.observe(it) { form.refreshValues() } }
    }

    fun getFieldViewWithError(): View? = form.getFieldViewWithError()

    fun displayFieldError() = form.displayFieldError()
}
