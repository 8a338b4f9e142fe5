// Stand-in for the maker's UI kit library (not served), written from its callers.
package com.obvizo.gbuikit.material.edittext;

/** Style values of GBUIMatEditText. */
public class GBUIMatEditTextStyle {

    /** Side the text and its label keep. */
    public enum FieldAlignment { LEFT, RIGHT }
}
