/*
 * Navbar button shown as blue centred text with 12 dp of horizontal padding; the static factory
 * builds the back button from the localized back label.
 */
package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * A navbar button: a word on a tappable area.
 */
public class CommonNavbarButton extends AppCompatTextView {

    public CommonNavbarButton(Context context, String text) {
        super(context);
        setText(text);
        setTextColor(Color.parseColor("#1565C0"));
        setGravity(Gravity.CENTER);
        // At density 3.0 this is 36 px on each side, with no vertical padding, so the height comes
        // from the layout params the navbar gives it.
        int padding = UiUtils.convertDpToPixel(12f, context);
        setPadding(padding, 0, padding, 0);
    }

    public static CommonNavbarButton createBackButton(Context context, String sectionId) {
        return new CommonNavbarButton(context, Languages.getBack());
    }
}
