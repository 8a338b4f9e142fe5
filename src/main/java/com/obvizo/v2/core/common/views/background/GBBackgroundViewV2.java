/*
 * Each draw rebuilds one path from the current shape, the view size and the shaped sides, then
 * paints it up to three times with a shared Paint: blurred and offset for the shadow, filled for
 * the background and stroked for the border, before the children draw on top. The setters replace
 * state and invalidate; a null shape or shape info falls back to a default, so there is always a
 * shape to draw.
 */
package com.obvizo.v2.core.common.views.background;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.background.data.GBBackgroundShapeInfo;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;

/**
 * Container drawing a background behind its children: a shadow, a fill colour and a border, all
 * in the settings shape. The shadow draws outside the view, so parents should not clip children.
 */
public class GBBackgroundViewV2 extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private GBBackgroundShapeInfo mBackgroundShapeInfo = new GBBackgroundShapeInfo();
    private GBSettingsShape mSettingsShape = new GBSettingsShape();
    /**
     * Built from the default settings shape, so onDraw works before any setter runs.
     */
    private GBUIShape mShape = GBUISettingsHelper.INSTANCE.buildGBUIShape(mSettingsShape);
    private GBSettingsShadow mSettingsShadow;
    private BlurMaskFilter mShadowFilter;
    private int mBgColor = Color.TRANSPARENT;
    private int mBorderColor = Color.TRANSPARENT;

    public GBBackgroundViewV2(Context context) {
        this(context, null);
    }

    public GBBackgroundViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBBackgroundViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; clearing that flag lets the custom background paint.
        setWillNotDraw(false);
    }

    public GBBackgroundShapeInfo getBackgroundShapeInfo() {
        return mBackgroundShapeInfo;
    }

    public void setBackgroundShapeInfo(GBBackgroundShapeInfo info) {
        mBackgroundShapeInfo = info != null ? info : new GBBackgroundShapeInfo();
        invalidate();
    }

    public GBSettingsShape getSettingsShape() {
        return mSettingsShape;
    }

    public void setSettingsShape(GBSettingsShape shape) {
        mSettingsShape = shape != null ? shape : new GBSettingsShape();
        mShape = GBUISettingsHelper.INSTANCE.buildGBUIShape(mSettingsShape);
        invalidate();
    }

    /** The shadow is drawn with the given shape; a disabled shadow removes it. */
    public void setSettingsShadow(GBSettingsShadow shadow, GBSettingsShape shape) {
        // Keeps the shadow only when it is enabled. The blur is converted from dp once here, and a
        // zero blur leaves no mask filter, which gives a hard-edged shadow.
        mSettingsShadow = shadow != null && shadow.isEnabled() ? shadow : null;
        int blur = mSettingsShadow != null ? UiUtils.convertDpToPixel(mSettingsShadow.getBlur()) : 0;
        mShadowFilter = blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null;
        // Rebuilds the shape too, so the shadow and the fill share it; a null shape resets it to
        // the default.
        setSettingsShape(shape);
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int color) {
        mBgColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GBBackgroundShapeInfo info = mBackgroundShapeInfo;
        // Refilled on every draw, so size or shape changes always apply; the four flags choose
        // which sides are shaped.
        mShape.fillPath(mPath, getWidth(), getHeight(), info.getShapeLeft(), info.getShapeTop(), info.getShapeRight(), info.getShapeBottom());

        if (mSettingsShadow != null) {
            GBSettingsShadow s = mSettingsShadow;
            mPaint.setStyle(Paint.Style.FILL);
            // The shadow alpha is the colour's alpha scaled by opacity; for example, an opaque
            // colour at opacity 0.3 gives round(76.5) = 77.
            mPaint.setColor(UiUtils.addOpacity(s.getColor(), s.getOpacity()));
            mPaint.setMaskFilter(mShadowFilter);
            // Save and restore keep the offset translation to the shadow alone, so the fill and
            // border stay in place.
            int save = canvas.save();
            canvas.translate(UiUtils.convertDpToPixel(s.getOffsetX()), UiUtils.convertDpToPixel(s.getOffsetY()));
            canvas.drawPath(mPath, mPaint);
            canvas.restoreToCount(save);
            // Clears the blur so the fill and border that follow are sharp, since the Paint is
            // shared.
            mPaint.setMaskFilter(null);
        }
        if (Color.alpha(mBgColor) > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBgColor);
            canvas.drawPath(mPath, mPaint);
        }
        if (Color.alpha(mBorderColor) > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the path, so half of its 1 dp width falls outside the
            // shape.
            mPaint.setStrokeWidth(UiUtils.convertDpToPixel(1));
            mPaint.setColor(mBorderColor);
            canvas.drawPath(mPath, mPaint);
        }
        super.onDraw(canvas);
    }
}
