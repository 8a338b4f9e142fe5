package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/** TextView styled by a settings font, with the section's text direction. */
public class GBTextView extends AppCompatTextView {

    public GBTextView(Context context) {
        super(context);
    }

    public GBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Typeface, size (sp) and colour of the font; a null font changes nothing. */
    public void setGBSettingsFont(GBSettingsFont font) {
        if (font == null) {
            return;
        }
        setTypeface(font.getTypeface());
        setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSize());
        setTextColor(font.getColor());
    }

    public void setIsRtl(boolean isRtl) {
        setLayoutDirection(isRtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        setTextDirection(isRtl ? TEXT_DIRECTION_RTL : TEXT_DIRECTION_LTR);
    }
}
