/*
 * Binds a list of strings to a spinner in two forms: getView delegates to getCustomView for the
 * closed, selected-item view, and getDropDownView builds the rows of the open list. The closed
 * view is styled from the color, size, typeface, arrow flag and RTL flag given at construction.
 * Two flags set after construction change only position 0: one shows it as gray hint text in the
 * closed view, the other hides it in the list. Both flags are read each time a view is bound.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.obvizo.v2.R;

import java.util.List;

public class FormsDrowpdownCustomAdapter extends ArrayAdapter<String>{

    private int mTextColor;
    private int mTextSize;
    private Typeface mTextTypeface;
    private boolean mIsRTL;
    private boolean mShowArrow;
    private boolean mShowFirstChoiceAsHint = false;
    private boolean mShowEmptyFirstChoice = false;
    private int mHintColor=Color.GRAY;
    private LayoutInflater inflater;


    public FormsDrowpdownCustomAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects, int textColor, int textSize, Typeface textTypeface, boolean showArrow, boolean isRTL) {
        super(context, resource, objects);
        mTextColor = textColor;
        mTextSize = textSize;
        mTextTypeface = textTypeface;
        mShowArrow = showArrow;
        mIsRTL = isRTL;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // convertView is not used here, so every call inflates a new row and nothing from an
        // earlier bind carries over.
        View row = inflater.inflate(R.layout.form_custom_dropdown, parent, false);

        TextView tv = row.findViewById(R.id.spinner_dropdown_text);

        tv.setTextColor(mTextColor);
        // The int goes to TextView.setTextSize(float), which reads it as scaled pixels (sp).
        tv.setTextSize(mTextSize);

        tv.setTypeface(mTextTypeface);

        // With the hint flag on, item 0 becomes the hint rather than the text, so the text stays
        // empty and the entry is drawn in mHintColor, which has no setter and stays gray.
        if (position == 0 && mShowFirstChoiceAsHint) {
            tv.setHintTextColor(mHintColor);
            tv.setHint(getItem(position));
        }else {
            tv.setText(getItem(position));
        }

        if (mShowArrow){
            ImageView iv = row.findViewById(R.id.spinner_dropdown_image);
            iv.setColorFilter(mTextColor, PorterDuff.Mode.SRC_IN);
        }else{
            row.findViewById(R.id.spinner_dropdown_image).setVisibility(View.GONE);
        }

        // Passing 0 as a rule's subject clears that rule, so each pair sets one side and removes
        // the other. In LTR the text aligns to the parent's left edge and sits left of the arrow,
        // RIGHT_OF is cleared, and the arrow aligns to the parent's right edge. RTL mirrors this.
        RelativeLayout.LayoutParams spinnerLayout = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        spinnerLayout.addRule(mIsRTL ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        spinnerLayout.addRule(!mIsRTL ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT,0);
        spinnerLayout.addRule(RelativeLayout.LEFT_OF, !mIsRTL ? R.id.spinner_dropdown_image : 0);
        spinnerLayout.addRule(RelativeLayout.RIGHT_OF, mIsRTL ? R.id.spinner_dropdown_image : 0);
        tv.setLayoutParams(spinnerLayout);
        tv.setGravity(mIsRTL ? Gravity.RIGHT : Gravity.LEFT);

        View iv = row.findViewById(R.id.spinner_dropdown_image);
        RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        imageLayout.addRule(mIsRTL ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayout.addRule(!mIsRTL ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT,0);
        iv.setLayoutParams(imageLayout);

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled here, and black text is set only when a row is first inflated, so a
        // reused row keeps that color.
        View view = convertView;
        if(view == null) {
            view = inflater.inflate(R.layout.gb_spinner_dropdown_item, null, false);
            ((CheckedTextView)view.findViewById(R.id.spinner_item_textview)).setTextColor(Color.BLACK);
        }

        // With the empty-first-choice flag, item 0's row and text are hidden with zero padding but
        // are still bound and returned. A recycled row hidden this way can come back for another
        // position, so the else branch restores both visibilities and the vertical padding.
        if(position == 0 && mShowEmptyFirstChoice) {
            view.findViewById(R.id.spinner_item_textview).setPadding(0,0,0,0);
            view.findViewById(R.id.spinner_item_textview).setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        else{
            int dimen = getContext().getResources().getDimensionPixelSize(R.dimen.gb_spinner_dropdown_item_padding);
            view.findViewById(R.id.spinner_item_textview).setPadding(0,dimen,0,dimen);
            view.findViewById(R.id.spinner_item_textview).setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        ((CheckedTextView) view.findViewById(R.id.spinner_item_textview)).setText(getItem(position));

        return view;
    }

    public void setShowEmptyFirstChoice(boolean showEmptyFirstChoice){
        mShowEmptyFirstChoice = showEmptyFirstChoice;
    }

    public void setShowFirstChoiceAsHint(boolean showFirstChoiceAsHint){
        mShowFirstChoiceAsHint = showFirstChoiceAsHint;
    }
}
