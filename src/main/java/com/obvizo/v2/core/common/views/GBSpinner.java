/*
 * A spinner that applies a default padding from the common_padding dimen, with XML padding
 * attributes overriding each side, and that reports every setSelection call to an optional
 * listener after the selection is applied.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;

public class GBSpinner extends Spinner {

    private OnSpinnerEventsListener mListener;

    public GBSpinner(Context context) {
        super(context);
        initDefaultParams();
    }

    public GBSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultParams(context, attrs);
    }

    public GBSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaultParams(context, attrs);
    }

    /**
     * Padding is set by default
     */
    public void initDefaultParams() {
        // Padding
        int defaultPadding = (int)GBApplication.getAppContext().getResources().getDimension(R.dimen.common_padding);
        // A spinner created in code has no attributes, so all four sides get the dimen, truncated
        // to whole pixels.
        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
    }

    /**
     * Padding is set by default
     */
    public void initDefaultParams(Context context, AttributeSet attrs) {
        // Padding
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.paddingLeft, android.R.attr.paddingTop,
                android.R.attr.paddingRight, android.R.attr.paddingBottom });
        // TypedArray indexes follow the requested attrs: 0 left, 1 top, 2 right, 3 bottom. A side
        // missing from XML falls back to the default, so paddingTop at 4 px with a 16 px default
        // gives 16, 4, 16, 16.
        int defaultPadding = (int)GBApplication.getAppContext().getResources().getDimension(R.dimen.common_padding);
        setPadding(
                attributes.getDimensionPixelOffset(0, defaultPadding),
                attributes.getDimensionPixelOffset(1, defaultPadding),
                attributes.getDimensionPixelOffset(2, defaultPadding),
                attributes.getDimensionPixelOffset(3, defaultPadding));
        attributes.recycle();
    }

    /**
     * SpinnerEvent listener
     */
    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        mListener = onSpinnerEventsListener;
    }

    @Override
    public void setSelection(int position) {
        // Routing through the two-argument form with animate true makes the listener fire once per
        // call.
        setSelection(position, true);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);

        // This fires after super.setSelection on every call, including one that reselects the
        // current position.
        if (mListener != null) {
            mListener.onSpinnerItemSelected(position);
        }
    }

    public interface OnSpinnerEventsListener {
        void onSpinnerItemSelected(int position);
    }
}
