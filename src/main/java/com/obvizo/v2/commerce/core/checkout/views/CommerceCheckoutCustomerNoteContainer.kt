package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

/** Applies a settings font (typeface, size in sp, colour) to a text view. */
internal fun TextView.applyFont(font: GBSettingsFont) {
    typeface = font.getTypeface()
    setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size.toFloat())
    setTextColor(font.color)
}

/** The view model of the checkout screen holding this view. */
internal fun View.checkoutViewModel(): CommerceCheckoutViewModel? = (context as? CommerceCheckoutActivity)?.mViewModel

/**
 * Cell with the customer note: a title and a multi-line field kept in the view model.
 */
class CommerceCheckoutCustomerNoteContainer(context: Context) : LinearLayout(context) {

    class UIParams(
            val sectionId: String,
            val titleFont: GBSettingsFont,
            val title: String,
            val noteFont: GBSettingsFont,
            val borderColor: Int,
            val placeholder: String,
            val placeholderColor: Int,
            val isRtl: Boolean
    )

    val mViewModel: CommerceCheckoutViewModel? = checkoutViewModel()
    val titleView = TextView(context)
    val noteField = EditText(context)

    init {
        orientation = VERTICAL
        val padding = UiUtils.convertDpToPixel(16)
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(noteField, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun initUI(params: UIParams) {
        titleView.text = params.title
        titleView.applyFont(params.titleFont)
        noteField.applyFont(params.noteFont)
        noteField.hint = params.placeholder
        noteField.setHintTextColor(params.placeholderColor)
        noteField.minLines = 3
        noteField.gravity = Gravity.TOP or if (params.isRtl) Gravity.RIGHT else Gravity.LEFT
        noteField.background = GradientDrawable().apply {
            setStroke(UiUtils.convertDpToPixel(1), params.borderColor)
            cornerRadius = UiUtils.convertDpToPixel(4).toFloat()
        }
        layoutDirection = if (params.isRtl) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
        noteField.setText(mViewModel?.customerNote)
        noteField.doAfterTextChanged { mViewModel?.customerNote = it?.toString() ?: "" }
    }

    /** The note field when the view model rejects its text, else null. */
    fun getFieldViewWithError(): View? =
            if (mViewModel?.isCustomerNoteValid(noteField.text.toString()) == false) noteField else null

    fun displayFieldError() {
        if (getFieldViewWithError() != null) {
            noteField.requestFocus()
            noteField.error = Languages.getFormsErrorInvalidField()
        }
    }
}
