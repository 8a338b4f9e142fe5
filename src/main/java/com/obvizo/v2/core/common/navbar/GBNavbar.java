/*
 * Builds in code a horizontal white bar: a wrap-content row that collects left buttons, then a
 * centred black 18 sp title that takes all remaining width. Its height is 56 dp turned into pixels
 * for the current density, and fragments use it to pad their content below the bar.
 */
package com.obvizo.v2.core.common.navbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;


/**
 * The app's own navigation bar: left buttons, then the title (the logo area).
 */
public class GBNavbar extends LinearLayout {

    public static final int NAVBAR_HEIGHT_DP = 56;

    private final LinearLayout mLeftButtons;
    private final TextView mTitleView;

    public GBNavbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        mLeftButtons = new LinearLayout(context);
        addView(mLeftButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(18);
        mTitleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title whatever width the left buttons leave, so its text
        // is centred in that space.
        addView(mTitleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTitleView.setClickable(true);
    }

    public int getNavBarHeight() {
        // For example, at density 2.0 this returns 112.
        return UiUtils.convertDpToPixel(NAVBAR_HEIGHT_DP, getContext());
    }

    public void setTitle(String title, boolean animated) {
        mTitleView.setText(title);
        if (animated) {
            // Resetting alpha to 0 first makes each animated call fade fully in over 200 ms.
            mTitleView.setAlpha(0f);
            mTitleView.animate().alpha(1f).setDuration(200).start();
        }
    }

    public void addLeftButton(View button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        mLeftButtons.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void removeClickOnNavbarLogo() {
        mTitleView.setOnClickListener(null);
        mTitleView.setClickable(false);
    }
}
