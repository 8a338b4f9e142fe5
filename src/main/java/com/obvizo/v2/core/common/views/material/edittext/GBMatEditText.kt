/*
 * Extends the library's material edit text with font-driven text colors, a quick tap that clicks
 * the whole field, touch handling for scrolling inside a scrolling parent, a horizontal shake for
 * errors, and margin and direction helpers. Assigning settingsFont recolors the inner editText and
 * gives it and the hint the same pixel size. Both error methods end with the inherited
 * updateValidationForAll, and animateFieldError starts the shake first.
 */
package com.obvizo.v2.core.common.views.material.edittext

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextStyle
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

open class GBMatEditText : GBUIMatEditText {

    /**
     * The initial value is stored without running the setter, so colors and sizes are applied only
     * once a font is assigned. A selected color of 0 means one plain color. Otherwise the state
     * list picks the first matching row, so a selected, enabled field gets the selected color, and
     * an enabled field that is neither selected nor checked gets getColor().
     */
    var settingsFont : GBSettingsFont = GBSettingsFont(null)
    set(value) {
        field = value
        if (value.getSelectedColor() != 0) {
            val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_checked))

            val colors = intArrayOf(value.getSelectedColor(), value.getSelectedColor(), value.getColor(), value.getColor(), value.getColor())
            val colorStateList = ColorStateList(states, colors)
            editText.setTextColor(colorStateList)
        } else {
            editText.setTextColor(value.getColor())
        }
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat())
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat())
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setColors( normalColor: GBUIColor, focusedColor: GBUIColor){
        this.normalColor = normalColor
        this.selectedColor = focusedColor
    }

    /**
     * Only an ACTION_UP within 200 ms of its down is taken. A down at 1000 and an up at 1150
     * differ by 150, so that counts as a click on this view; an up at 1250 is left to the
     * children. Every other event returns false and reaches the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val isUp : Boolean = ev?.action == MotionEvent.ACTION_UP

        // isUp is true only for a non-null event, so the !! cannot throw here.
        if (isUp && ev!!.eventTime - ev.downTime < 200) {
            return performClick()
        }

        return false
    }

    /**
     * While the field has focus, ancestors are asked not to intercept, so the inner text can
     * scroll inside a scrolling parent. Returning false otherwise lets editText handle the touch
     * itself.
     */
    fun enableNestedScroll(){
        editText.setOnTouchListener(View.OnTouchListener { view, event ->
            if (editText.hasFocus()) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        return@OnTouchListener true
                    }
                }
            }

            return@OnTouchListener false
        })
    }


    fun animateFieldError(){
        processErrorTranslateAnimation()
        updateValidationForAll()
    }

    fun processFieldError(){
        updateValidationForAll()
    }


    /**
     * Edits the existing params in place, so the margin shows on the next layout pass. The cast
     * needs margin-capable params.
     */
    fun setLeftMargin (leftMargin : Int){
        val layoutParam = backgroundView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParam.leftMargin = leftMargin
    }

    fun setRightMargin (rightMargin : Int){
        val layoutParam = backgroundView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParam.rightMargin = rightMargin
    }

    fun setRTL(rtl: Boolean) {
        if (rtl) {
            fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.RIGHT
        } else {
            fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.LEFT
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
    }

    /**
     * Let T be the pixel value for 40 dp. The set composes five 100 ms steps, and each finished
     * step keeps its end offset. The view therefore goes to +T, -T, +T and -T, then back to 0 at
     * 500 ms, because 1 - 2 + 2 - 2 + 1 = 0. A view animation moves only the drawing, not the
     * touch area.
     */
    private fun processErrorTranslateAnimation() {
        val translation = UiUtils.convertDpToPixel(40f, getContext())
        val animation = AnimationSet(true)
        val t1 = TranslateAnimation(0f, translation.toFloat(), 0f, 0f)
        t1.setDuration(100)
        animation.addAnimation(t1)

        val t2 = TranslateAnimation(0f, (-2 * translation).toFloat(), 0f, 0f)
        t2.setDuration(100)
        t2.startOffset = 100
        animation.addAnimation(t2)

        val t3 = TranslateAnimation(0f, (2 * translation).toFloat(), 0f, 0f)
        t3.setDuration(100)
        t3.startOffset = 200
        animation.addAnimation(t3)

        val t4 = TranslateAnimation(0f, (-2 * translation).toFloat(), 0f, 0f)
        t4.setDuration(100)
        t4.startOffset = 300
        animation.addAnimation(t4)

        val t5 = TranslateAnimation(0f, translation.toFloat(), 0f, 0f)
        t5.setDuration(100)
        t5.startOffset = 400
        animation.addAnimation(t5)

        startAnimation(animation)
    }
}
