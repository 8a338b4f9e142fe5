package com.obvizo.v2.core.common.views.buttons;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.data.Settings;

/** Styles a button from a settings button (the app button of its level when that one is not valid). */
public class GBButtonGlobalStyleHelper {

    private final GBButtonIcon mButton;

    private GBButtonGlobalStyleHelper(GBButtonIcon button) {
        mButton = button;
    }

    public static GBButtonGlobalStyleHelper startHelperButton(GBButtonIcon button) {
        return new GBButtonGlobalStyleHelper(button);
    }

    /** Background, border and corners, title colour and font, and the icon tinted like the title. */
    public GBButtonGlobalStyleHelper styleButtonWithLevelAndIcon(int level, GBSettingsButton settingsButton, Drawable icon, int iconSizePx) {
        GBSettingsButton button = settingsButton != null && settingsButton.isSettingsValid()
                ? settingsButton : Settings.getGbsettingsButtonLevelObject(level);
        mButton.setBackground(UiUtils.generateButtonShapeClone(mButton.getContext(), button));
        mButton.getTextView().setGBSettingsFont(button.getTitleFont());
        mButton.getTextView().setTextColor(button.getTitleColor());
        if (icon != null) {
            icon.mutate().setTint(button.getTitleColor());
        }
        mButton.getIconView().setImageDrawable(icon);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mButton.getIconView().getLayoutParams();
        params.width = iconSizePx;
        params.height = iconSizePx;
        params.setMarginEnd(icon != null ? iconSizePx / 2 : 0);
        mButton.getIconView().setLayoutParams(params);
        return this;
    }
}
