package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.SettingsConstants.FormsFieldType
import org.json.JSONObject

/**
 * Base of the form fields: id, type, required flag and colours, the "id":"value" data, and the
 * shake shown on error.
 */
abstract class GBMatFieldCommon : LinearLayout {

    var mId: String = ""
    var mIsRequired: Boolean = false
    var mFieldType: FormsFieldType = FormsFieldType.TEXT
    var mFieldTextColor: Int = Color.BLACK
    var mFieldSubtitleColor: Int = Color.GRAY

    constructor(context: Context?) : super(context) { orientation = VERTICAL }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { orientation = VERTICAL }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { orientation = VERTICAL }

    /** The value has the format of the field's type. */
    abstract fun isRegexOK(): Boolean

    abstract fun isFieldFilled(): Boolean

    abstract fun animateFieldError()

    abstract fun cleanField()

    /** The field as "id":"value" ("" when it has nothing to send). */
    abstract fun getFieldData(): String

    /** Filled with a good value, or empty when optional. */
    fun isValid(): Boolean = if (isFieldFilled()) isRegexOK() else !mIsRequired

    /** Escapes quotes (and backslashes, line breaks) so the value fits between the quotes of a JSON string. */
    fun cleanQuotes(value: String): String = JSONObject.quote(value).let { it.substring(1, it.length - 1) }

    /** Shakes view sideways: +40, -40, +40, -40, then 0 dp, 100 ms a step. */
    fun processErrorTranslateAnimationWithView(view: View) {
        val translation = UiUtils.convertDpToPixel(40f, context).toFloat()
        val animation = AnimationSet(true)
        floatArrayOf(translation, -2 * translation, 2 * translation, -2 * translation, translation).forEachIndexed { i, dx ->
            val step = TranslateAnimation(0f, dx, 0f, 0f)
            step.duration = 100
            step.startOffset = 100L * i
            animation.addAnimation(step)
        }
        view.startAnimation(animation)
    }
}
