/*
 * An AppCompat spinner that also calls a separately stored item-selected listener on every
 * programmatic setSelection call.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSelectionSpinner extends AppCompatSpinner {

    AdapterView.OnItemSelectedListener listener;


    public CustomSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.spinnerStyle);
    }


    public CustomSelectionSpinner(Context context, int mode) {
        super(context, null, R.attr.spinnerStyle, mode);
    }

    @Override
    public void setSelection(int position) {
       super.setSelection(position);

        if(listener!=null) {
            // This runs after super.setSelection whether or not the position changed, and passes a
            // null parent, a null view and id 0.
            listener.onItemSelected(null,null, position,0);
        }
    }

    public void setOnItemSelectedEventListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

}
