/*
 * Applies lateral slide transitions, one pair for moving forward and one for going back; Android
 * expects these calls right after startActivity or finish.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;

import com.obvizo.v2.R;

public class NavigationAnimationUtils {

    public static void overrideForwardAnimation(Activity activity, String sectionId) {
        if (activity == null) return;
        activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
    }

    public static void overrideBackAnimation(Activity activity, String sectionId) {
        activity.overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}
