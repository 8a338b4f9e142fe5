// Stand-in for the maker's UI kit library (not served), written from its callers.
package com.obvizo.gbuikit.components.thumbnail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obvizo.gbuikit.styles.GBUIShape;

/** Image view clipped to a GBUIShape; a corner is rounded only when both its sides are. */
public class GBUIThumbnail extends AppCompatImageView {

    private GBUIShape mShape = new GBUIShape(GBUIShape.ShapeType.SHARP, 0);
    // Sides that take the shape: left, top, right, bottom
    private final boolean[] mSides = {true, true, true, true};
    private final Path mClipPath = new Path();

    public GBUIThumbnail(Context context) {
        super(context);
    }

    public GBUIThumbnail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBUIThumbnail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShape(GBUIShape shape, boolean left, boolean top, boolean right, boolean bottom) {
        mShape = shape;
        mSides[0] = left;
        mSides[1] = top;
        mSides[2] = right;
        mSides[3] = bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShape.getCornerRadius(getWidth(), getHeight()) <= 0) {
            super.onDraw(canvas);
            return;
        }
        mShape.fillPath(mClipPath, getWidth(), getHeight(), mSides[0], mSides[1], mSides[2], mSides[3]);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
