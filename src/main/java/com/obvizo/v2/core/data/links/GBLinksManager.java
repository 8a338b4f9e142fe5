/*
 * One shared instance handles links: internal section links open HomeRootActivity with the section
 * id and a forward transition, and click-to-call opens the dialer with the section's phone number
 * from the settings. Static helpers return the API base URL without its trailing slash and open a
 * YouTube video by id.
 */
package com.obvizo.v2.core.data.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.data.Settings;

public class GBLinksManager {

    private static final GBLinksManager sInstance = new GBLinksManager();

    public static GBLinksManager instance() {
        return sInstance;
    }

    public static String getAppBaseURL() {
        String url = Settings.getApiBaseUrl();
        // Removes a single trailing slash only, so "base//" becomes "base/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static void openYoutubePlayer(Context context, String videoId, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
    }

    // False when the url is no internal link to a known section
    public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
        String sectionId = GBLinkScheme.parseSectionId(url);
        // A section the settings do not know (position below zero) returns false without starting
        // anything.
        if (sectionId == null || Settings.getSectionPosition(sectionId) < 0) return false;
        Context context = contextBundle.getContext();
        context.startActivity(new Intent(context, HomeRootActivity.class).putExtra("sectionId", sectionId));
        NavigationAnimationUtils.overrideForwardAnimation(Utils.getActivityFromContext(context), sectionId);
        return true;
    }

    public void manageClickToCallLink(Context context, String sectionId) {
        String phone = Settings.getGbsettingsSectionsPhone(sectionId);
        // Without a valid number nothing happens. ACTION_DIAL only fills in the dialer; it does
        // not place the call.
        if (Utils.isStringValid(phone)) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
        }
    }
}
