/*
 * Shared helpers for the checkout cells, plus the customer note cell. The helpers build padded
 * vertical cells, style titles from design settings, find the activity's checkout view model
 * through the view's context, and observe LiveData with that context as lifecycle owner. The note
 * cell mirrors its text into the view model's customerNote. It reports itself as the failing field
 * when its text is longer than the limit.
 */
package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.data.DesignSettings

/**
 * Applies the font's typeface, size in sp and color.
 */
internal fun TextView.applyFont(font: GBSettingsFont) {
    typeface = font.getTypeface()
    setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size.toFloat())
    setTextColor(font.color)
}

/**
 * Titles use the checkout subtitle font of the bag design for the given section.
 */
internal fun TextView.setTitle(title: String, sectionId: String?) {
    text = title
    applyFont(DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG))
}

/**
 * Returns the layout itself, so calls can be nested inside another column.
 */
internal fun LinearLayout.column(vararg views: View) = apply {
    orientation = LinearLayout.VERTICAL
    views.forEach { addView(it) }
}

/**
 * Every cell gets 16 dp of padding on all sides.
 */
internal fun LinearLayout.initCell(vararg views: View) {
    column(*views)
    val padding = UiUtils.convertDpToPixel(16)
    setPadding(padding, padding, padding, padding)
}

/**
 * Null when the view is not hosted by a checkout activity, so callers must handle a missing model.
 */
internal fun View.checkoutViewModel() = (context as? CommerceCheckoutActivity)?.mViewModel

/**
 * Does nothing if the context is not a LifecycleOwner or the data is null; observation ends with
 * the owner's lifecycle.
 */
internal fun <T> View.observe(data: LiveData<T>?, observer: (T) -> Unit) {
    (context as? LifecycleOwner)?.let { owner -> data?.observe(owner) { observer(it) } }
}

class CommerceCheckoutCustomerNoteContainer(context: Context) : LinearLayout(context) {

    class UIParams(sectionId: String, val titleFont: GBSettingsFont, val title: String, val noteFont: GBSettingsFont,
                   val borderColor: Int, val placeholder: String, val placeholderColor: Int, val isRtl: Boolean)

    val mViewModel = checkoutViewModel()
    val titleView = TextView(context)
    val noteField = EditText(context)

    init {
        initCell(titleView, noteField)
    }

    fun initUI(params: UIParams) {
        titleView.text = params.title
        titleView.applyFont(params.titleFont)
        noteField.applyFont(params.noteFont)
        noteField.hint = params.placeholder
        noteField.setHintTextColor(params.placeholderColor)
        noteField.background = GradientDrawable().apply { setStroke(UiUtils.convertDpToPixel(1), params.borderColor) }
        layoutDirection = if (params.isRtl) LAYOUT_DIRECTION_RTL else LAYOUT_DIRECTION_LTR
        // Prefills from the model only when the field is empty, so typing is never replaced by a
        // later order.
        observe(mViewModel?.mOrderLiveData) { if (noteField.text.isEmpty()) noteField.setText(mViewModel?.customerNote) }
        // Every text change, typed or set, is copied to customerNote.
        noteField.doAfterTextChanged { mViewModel?.customerNote = noteField.text.toString() }
    }

    /**
     * Returns the field only when the model rejects its length, for example at 301 characters.
     * With no model, it returns null.
     */
    fun getFieldViewWithError() = noteField.takeIf { mViewModel?.isCustomerNoteValid(noteField.text.toString()) == false }

    fun displayFieldError() {
        noteField.requestFocus()
        noteField.error = Languages.getFormsErrorInvalidField()
    }
}
