/*
 * Base fragment that reads its section id from its arguments and takes the navbar from the hosting
 * activity when attached.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.GBNavbar;

/**
 * A section's fragment, shown under its activity's navbar.
 */
public class SimpleNavbarFragment extends Fragment {

    protected String mSectionId;
    protected GBNavbar mNavbar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mSectionId = getArguments().getString("sectionId");
        }
        // The cast means the host must be a GBNavbarActivity, or attaching throws
        // ClassCastException.
        mNavbar = ((GBNavbarActivity) context).getNavBar();
    }
}
