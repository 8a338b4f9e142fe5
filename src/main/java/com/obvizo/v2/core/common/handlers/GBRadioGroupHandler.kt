/*
 * Keeps a single selection among radio buttons that are added as child views of containerView.
 * Callers report clicks through dispatchRadioButtonClick, which deselects the previous button,
 * selects the sender and records its ID. The listener is notified only when the selected ID
 * changes. The recorded ID stays set, so a button added later with that ID becomes selected as
 * soon as it is added. listData holds the strings the buttons were built from, and isNewDataEquals
 * compares against it.
 */
package com.obvizo.v2.core.common.handlers

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obvizo.v2.R

//+-----------------------------------------------------------------------+//
//+------ handler class used to conntrol a stack of radio buttons --------+//
//+-----------------------------------------------------------------------+//
class GBRadioGroupHandler(private val containerView: ViewGroup) {

    interface RadioButtonInterface {
        fun changeSelectState(selected: Boolean)
        fun getRadioButtonID(): String
    }

    interface RadioGroupListener {
        fun onSelectionChange(selection: RadioButtonInterface?)
    }

    private var currentSelection: RadioButtonInterface? = null
    private var radioGroupListener: RadioGroupListener? = null
    private var selectedID: String? = null

    var listRadioButtons: ArrayList<RadioButtonInterface> = ArrayList()
        private set
    private var listData: MutableList<String> = ArrayList<String>()

    fun setRadioGroupListener(listener: RadioGroupListener?) {
        radioGroupListener = listener
    }

    fun setListData(list: MutableList<String>) {
        // Stores the caller's list itself, so reset's clear also empties that list.
        listData = list
    }

    fun dispatchRadioButtonClick(sender: RadioButtonInterface?) {
        // Clicking the already selected ID only re-marks it as selected and skips the listener. A
        // null sender never matches, so it clears the selection and notifies with null.
        if (currentSelection != null && currentSelection!!.getRadioButtonID().equals(sender?.getRadioButtonID(), false)) {
            currentSelection = sender
            sender?.changeSelectState(true)
        } else {
            currentSelection?.changeSelectState(false)
            currentSelection = sender
            sender?.changeSelectState(true)
            radioGroupListener?.onSelectionChange(currentSelection)
        }

        // Remembered so that addRadioButton can select a matching button added later.
        selectedID = currentSelection?.getRadioButtonID()
    }

    fun getCurrentSelection() = currentSelection

    fun selectRadioButtonById(selectedID: String?) {
        if (selectedID != null) {
            for (obj in listRadioButtons) {
                if (obj.getRadioButtonID().equals(selectedID)) {
                    dispatchRadioButtonClick(obj)
                }
            }
        } else {
            // A null ID clears the current selection.
            dispatchRadioButtonClick(null)
        }
    }

    fun addRadioButton(radioButton: RadioButtonInterface) {
        listRadioButtons.add(radioButton)
        val layout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.topMargin = containerView.resources.getDimension(R.dimen.customer_radiobox_padding).toInt()
        // Every RadioButtonInterface passed in must also be a View, or this cast throws.
        containerView.addView(radioButton as View, layout)

        if (selectedID != null && radioButton.getRadioButtonID().equals(selectedID)) {
            dispatchRadioButtonClick(radioButton)
        }
    }

    /**
     * Leaves selectedID and currentSelection untouched, so rebuilt buttons with the same ID are
     * selected again when added.
     */
    fun reset() {
        listRadioButtons.clear()
        listData.clear()
        containerView.removeAllViews()
    }

    /**
     * Compares in order. Example: ["a","b"] against stored ["b","a"] fails at index 0 and returns
     * false.
     */
    fun isNewDataEquals(newList: List<String>): Boolean {
        if (newList.count() != listData.count()) {
            return false
        }

        for (i in 0..newList.count() - 1) {
            if (newList[i].equals(listData[i]) != true) {
                return false
            }
        }

        return true
    }
}
