// Stand-in for the maker's UI kit library (not served), written from its callers.
package com.obvizo.gbuikit.styles;

import android.graphics.Path;
import android.graphics.RectF;

/** A shape: sharp corners, rounded corners of a radius (px), or fully round ends. */
public class GBUIShape {

    public enum ShapeType { SHARP, ROUNDED, ROUND }

    private final ShapeType mType;
    private final float mRadius;

    public GBUIShape(ShapeType type, float radius) {
        mType = type != null ? type : ShapeType.SHARP;
        mRadius = radius;
    }

    /** Corner radius in px for a view of the given size. */
    public float getCornerRadius(int width, int height) {
        switch (mType) {
            case ROUNDED: return Math.min(mRadius, Math.min(width, height) / 2f);
            case ROUND: return Math.min(width, height) / 2f;
            default: return 0f;
        }
    }

    /** Sets path to this shape over width x height; a corner is rounded only when both its sides take the shape. */
    public void fillPath(Path path, int width, int height, boolean left, boolean top, boolean right, boolean bottom) {
        float r = getCornerRadius(width, height);
        float tl = left && top ? r : 0, tr = top && right ? r : 0, br = right && bottom ? r : 0, bl = bottom && left ? r : 0;
        path.reset();
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
    }
}
