package com.obvizo.v2.core.common.views.background;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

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
    private final RectF mRect = new RectF();

    private GBBackgroundShapeInfo mBackgroundShapeInfo = new GBBackgroundShapeInfo();
    private GBSettingsShape mSettingsShape = new GBSettingsShape();
    private GBSettingsShadow mSettingsShadow;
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
        invalidate();
    }

    /** The shadow is drawn with the given shape; a disabled shadow removes it. */
    public void setSettingsShadow(GBSettingsShadow shadow, GBSettingsShape shape) {
        mSettingsShadow = shadow != null && shadow.isEnabled() ? shadow : null;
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
        float r = GBUISettingsHelper.INSTANCE.buildGBUIShape(mSettingsShape).getCornerRadius(getWidth(), getHeight());
        GBBackgroundShapeInfo info = mBackgroundShapeInfo;
        float tl = info.getShapeLeft() && info.getShapeTop() ? r : 0, tr = info.getShapeTop() && info.getShapeRight() ? r : 0;
        float br = info.getShapeRight() && info.getShapeBottom() ? r : 0, bl = info.getShapeBottom() && info.getShapeLeft() ? r : 0;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);

        if (mSettingsShadow != null) {
            GBSettingsShadow s = mSettingsShadow;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(UiUtils.addOpacity(s.getColor(), s.getOpacity()));
            int blur = UiUtils.convertDpToPixel(s.getBlur());
            mPaint.setMaskFilter(blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null);
            int save = canvas.save();
            canvas.translate(UiUtils.convertDpToPixel(s.getOffsetX()), UiUtils.convertDpToPixel(s.getOffsetY()));
            canvas.drawPath(mPath, mPaint);
            canvas.restoreToCount(save);
            mPaint.setMaskFilter(null);
        }
        if (Color.alpha(mBgColor) > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBgColor);
            canvas.drawPath(mPath, mPaint);
        }
        if (Color.alpha(mBorderColor) > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(UiUtils.convertDpToPixel(1));
            mPaint.setColor(mBorderColor);
            canvas.drawPath(mPath, mPaint);
        }
        super.onDraw(canvas);
    }
}
