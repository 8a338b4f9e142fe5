// Stand-in for the maker's UI kit library (not served), written from its callers.
package com.obvizo.gbuikit.material.edittext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.gbuikit.styles.GBUIColor;

import java.util.ArrayList;

/**
 * Material edit text: a floating label (hint view), the edit text and an underline (background
 * view) coloured by focus, and an error line. updateValidationForAll runs the input validators on
 * the text: the first failing one turns the label and underline red and shows its message; once
 * shown, the error is checked again as the text changes.
 */
public class GBUIMatEditText extends LinearLayout {

    /** Checks a text; its message is shown when the check fails. */
    public interface InputValidator {
        boolean isInputValid(String input);

        String getErrorMessage();
    }

    /** The validators of a field. */
    public static class InputValidators extends ArrayList<InputValidator> {
        /** The first validator that refuses input, else null. */
        public InputValidator firstError(String input) {
            for (InputValidator v : this) if (!v.isInputValid(input)) return v;
            return null;
        }

        public boolean hasError(String input) {
            return firstError(input) != null;
        }
    }

    public static final int ERROR_COLOR = Color.RED;

    private final TextView mHintView;
    private final EditText mEditText;
    private final View mBackgroundView;
    private final TextView mErrorView;
    private final InputValidators mInputValidators = new InputValidators();
    private GBUIColor mNormalColor = new GBUIColor(Color.GRAY);
    private GBUIColor mSelectedColor = new GBUIColor(Color.DKGRAY);
    private GBUIMatEditTextStyle.FieldAlignment mFieldAlignment = GBUIMatEditTextStyle.FieldAlignment.LEFT;
    private boolean mInError;

    public GBUIMatEditText(Context context) {
        this(context, null);
    }

    public GBUIMatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBUIMatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHintView.setVisibility(GONE);
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mBackgroundView = new View(context);
        mErrorView = new TextView(context);
        mErrorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mErrorView.setTextColor(ERROR_COLOR);
        mErrorView.setVisibility(GONE);
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int line = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        addView(mBackgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, line)));
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText.setOnFocusChangeListener((v, hasFocus) -> refreshColors());
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                refreshHintView();
                if (mInError) updateValidationForAll();
            }
        });
        refreshColors();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshHintView();
    }

    /** Floating label: the hint moves above once there is text; no room is kept without a hint. */
    private void refreshHintView() {
        CharSequence hint = mEditText.getHint();
        mHintView.setText(hint);
        mHintView.setVisibility(hint == null || hint.length() == 0 ? GONE : mEditText.length() > 0 ? VISIBLE : INVISIBLE);
    }

    public EditText getEditText() { return mEditText; }

    public TextView getHintView() { return mHintView; }

    public View getBackgroundView() { return mBackgroundView; }

    public TextView getErrorView() { return mErrorView; }

    public String getText() { return mEditText.getText().toString(); }

    public void setText(CharSequence text) { mEditText.setText(text); }

    public void clearText() { mEditText.getText().clear(); }

    public void addInputValidator(InputValidator validator) { mInputValidators.add(validator); }

    public InputValidators getInputValidators() { return mInputValidators; }

    public boolean isInError() { return mInError; }

    /** Runs the validators on the trimmed text and shows the first error (or none); true when valid. */
    public boolean updateValidationForAll() {
        InputValidator failed = mInputValidators.firstError(getText().trim());
        mInError = failed != null;
        mErrorView.setText(failed != null ? failed.getErrorMessage() : null);
        mErrorView.setVisibility(failed != null && failed.getErrorMessage() != null ? VISIBLE : GONE);
        refreshColors();
        return !mInError;
    }

    public GBUIColor getNormalColor() { return mNormalColor; }

    public void setNormalColor(GBUIColor color) {
        mNormalColor = color;
        refreshColors();
    }

    public GBUIColor getSelectedColor() { return mSelectedColor; }

    public void setSelectedColor(GBUIColor color) {
        mSelectedColor = color;
        refreshColors();
    }

    public GBUIMatEditTextStyle.FieldAlignment getFieldAlignment() { return mFieldAlignment; }

    public void setFieldAlignment(GBUIMatEditTextStyle.FieldAlignment alignment) {
        mFieldAlignment = alignment;
        int gravity = (alignment == GBUIMatEditTextStyle.FieldAlignment.RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        mEditText.setGravity(gravity);
        mHintView.setGravity(gravity);
        mErrorView.setGravity(gravity);
    }

    /** Label and underline colour: red in error, else the selected colour while focused, else the normal one. */
    public int getCurrentColor() {
        if (mInError) return ERROR_COLOR;
        return (mEditText.hasFocus() ? mSelectedColor : mNormalColor).getColor();
    }

    private void refreshColors() {
        int color = getCurrentColor();
        mBackgroundView.setBackgroundColor(color);
        mHintView.setTextColor(color);
    }
}
