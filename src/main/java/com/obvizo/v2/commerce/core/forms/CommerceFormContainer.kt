package com.obvizo.v2.commerce.core.forms

import android.content.Context
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldCommon
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos.FormField
import org.json.JSONObject

/**
 * A commerce form: its fields built by CommerceFormFactory from a list of field descriptions (the
 * shop's mandatory form), its validity, the first field in error and the JSON object of the values.
 */
class CommerceFormContainer(context: Context?) : LinearLayout(context) {

    val fields = ArrayList<GBMatFieldCommon>()
    private var mDescription: List<String>? = null

    /** Told the form's validity and JSON once built and after each change of a value. */
    var onFormChanged: ((isValid: Boolean, json: JSONObject) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /** Builds the fields of description (again only when the description changed). */
    fun initForm(description: List<FormField>, sectionId: String?) {
        val key = description.map { it.json.toString() }
        if (key == mDescription) return
        mDescription = key
        removeAllViews()
        fields.clear()
        val factory = CommerceFormFactory(sectionId)
        val spacing = resources.getDimensionPixelSize(R.dimen.form_field_spacing)
        description.forEach {
            val field = factory.buildField(context, it) { notifyFormChanged() }
            fields.add(field)
            addView(field, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = spacing })
        }
        notifyFormChanged()
    }

    /** Builds the form from the shop infos' mandatory form of CommerceRepository, once the screen has loaded them. */
    fun bindShopInfos(owner: LifecycleOwner, sectionId: String?) {
        val repository = CommerceRepository.getInstance()
        repository.commerceInfos.observe(owner) { infos -> infos?.let { initForm(it.mandatoryFormFields, sectionId) } }
    }

    fun isValid(): Boolean = getFieldViewWithError() == null

    /** The first field whose value is not valid, else null. */
    fun getFieldViewWithError(): GBMatFieldCommon? = fields.firstOrNull { !it.isValid() }

    /** Shakes the field in error, red for a while. */
    fun displayFieldError() {
        getFieldViewWithError()?.animateFieldError()
    }

    /** The fields' "id":"value" joined into one object: {"id":"value",...}. */
    fun getFormJson(): JSONObject =
            JSONObject(fields.map { it.getFieldData() }.filter { it.isNotEmpty() }.joinToString(",", "{", "}"))

    private fun notifyFormChanged() {
        onFormChanged?.invoke(isValid(), getFormJson())
    }
}
