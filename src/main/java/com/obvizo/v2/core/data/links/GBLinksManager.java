package com.obvizo.v2.core.data.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.data.Settings;

/**
 * Opens the links the app's pages and cells hand to it.
 */
public class GBLinksManager {

    private static final String TAG = "GBLinksManager";
    private static final GBLinksManager sInstance = new GBLinksManager();

    public static GBLinksManager instance() {
        return sInstance;
    }

    /** The base URL of the app's own pages (the server's), without a trailing slash. */
    public static String getAppBaseURL() {
        String url = Settings.getApiBaseUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Opens the video in the YouTube player, else its link in the browser. */
    public static void openYoutubePlayer(Context context, String videoId, String url) {
        try {
            context.startActivity(newTask(context, new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))));
        } catch (ActivityNotFoundException e) {
            context.startActivity(newTask(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        }
    }

    /**
     * Opens an internal link (see GBLinkScheme) on the section it names.
     *
     * @return false when the url is not an internal link of a known section
     */
    public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
        GBLinkScheme scheme = url == null ? null : GBLinkScheme.parse(url);
        if (scheme == null || Settings.getSectionPosition(scheme.getSectionId()) < 0) return false;
        GBLog.d(TAG, "Internal link to section " + scheme.getSectionId() + " from " + contextBundle.getSectionId());
        Context context = contextBundle.getContext();
        Intent intent = new Intent(context, HomeRootActivity.class).putExtra("sectionId", scheme.getSectionId());
        context.startActivity(newTask(context, intent));
        NavigationAnimationUtils.overrideForwardAnimation(Utils.getActivityFromContext(context), scheme.getSectionId());
        return true;
    }

    /** Dials the phone number of a click-to-call section. */
    public void manageClickToCallLink(Context context, String sectionId) {
        String phone = Settings.getGbsettingsSectionsPhone(sectionId);
        if (Utils.isStringValid(phone)) {
            context.startActivity(newTask(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))));
        }
    }

    private static Intent newTask(Context context, Intent intent) {
        return Utils.getActivityFromContext(context) != null ? intent : intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
