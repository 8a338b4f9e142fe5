/*
 * Shows an integer in a text view over a tintable background image, both inflated from one layout
 * by every constructor. initUI styles the two children, and setBulletValue sets the number and
 * hides the view for values below 1.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;

/**
 * GBView implementation for a simple counter with a background image
 */
public class BulletCounterView extends RelativeLayout {

    private GBTextView mTVValue;
    private ImageView mIVBackground;

    private static final int LAYOUT_ID = R.layout.common_bullet_view;

    public BulletCounterView(Context context) {
        super(context);
        initializeLayout();
    }

    public BulletCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout();
    }

    public BulletCounterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout();
    }


    /**
     *  INITIALIZATION
     */

    private void initializeLayout() {
        // Layout inflation
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

        // Views

        mTVValue = findViewById(R.id.tv_value);
        // Both lookups depend on the inflation above having attached the layout to this view.
        mIVBackground = findViewById(R.id.iv_background);
    }

    public void initUI(int textSize, int textColor, int filterColor){
        // The int goes to setTextSize(float), so it is read as sp.
        mTVValue.setTextSize(textSize);
        mTVValue.setTextColor(textColor);
        mIVBackground.setColorFilter(filterColor, PorterDuff.Mode.SRC_IN);

    }

    /**
     *  SETTINGS
     */

    public void setBulletValue(int counter, boolean forceDisplay) {
        // The text is set before the visibility check, so a hidden bullet still holds the latest
        // value. Counter 0 without forceDisplay hides the view, with forceDisplay it shows 0, and
        // 3 always shows.
        mTVValue.setText(String.valueOf(counter));

        // Hide the view if value is below 1, unless display is forced
        if ((counter < 1) && !forceDisplay) {
            this.setVisibility(GONE);
        }
        else {
            this.setVisibility(VISIBLE);
        }
    }
}
