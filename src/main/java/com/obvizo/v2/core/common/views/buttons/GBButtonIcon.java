/*
 * Lays out an icon view and a text view side by side, centred, as one clickable button;
 * GBButtonGlobalStyleHelper styles it through the two getters and sizes the icon through its
 * LinearLayout params.
 */
package com.obvizo.v2.core.common.views.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.views.GBTextView;

/** Button made of an icon followed by a title. */
public class GBButtonIcon extends LinearLayout {

    private final ImageView mIconView;
    private final GBTextView mTextView;

    public GBButtonIcon(Context context) {
        this(context, null);
    }

    public GBButtonIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBButtonIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The container takes the taps, so the whole area, not just the icon or the title,
        // responds as one button.
        setClickable(true);
        mIconView = new ImageView(context);
        mTextView = new GBTextView(context);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        // Added first, so in LTR the icon sits left of the title and in RTL on its right.
        addView(mIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public GBTextView getTextView() {
        return mTextView;
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setIsRtl(boolean isRtl) {
        setLayoutDirection(isRtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        // The title also gets a forced text direction, which the layout direction alone would not
        // set.
        mTextView.setIsRtl(isRtl);
    }
}
