/*
 * Adds to ConstraintLayout a setter that forces its layout direction; the three constructors only
 * forward, so it can be built in code or inflated from XML.
 */
package com.obvizo.v2.core.common.viewgroups;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** ConstraintLayout that can be switched to right-to-left by the section settings. */
public class GBConstraintLayout extends ConstraintLayout {

    public GBConstraintLayout(Context context) {
        super(context);
    }

    public GBConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsRtl(boolean isRtl) {
        // Sets an explicit direction in place of any inherited or locale-based one.
        setLayoutDirection(isRtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
    }
}
