// Stand-in for the maker's UI kit library (not served), written from its callers.
package com.obvizo.gbuikit.styles;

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
}
