// Stand-in for the maker's UI kit library (not served), written from its callers.
package com.obvizo.gbuikit.styles;

/** A colour of the UI kit (ARGB int). */
public class GBUIColor {

    private final int mColor;

    public GBUIColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
