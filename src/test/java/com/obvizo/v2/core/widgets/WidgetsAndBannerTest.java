/*
 * Robolectric tests of two HomeRootActivity pieces: the HTML widget cell of a widgets section and
 * the screen's banner ad. The first checks how the widget page is wrapped and loaded, how script
 * settings apply to a newly bound cell, and how the web view client routes YouTube links, app
 * links, section deep links and external links. The second follows the banner through resume,
 * detach and reattach, and a full return to the foreground, counting app-open ad offers, and then
 * hides it through refreshAdBanner.
 */
package com.obvizo.v2.core.widgets;

import static com.obvizo.v2.TestSupport.waitUntil;
import static com.obvizo.v2.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.WidgetHtmlWebview;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import standin.ads.AdsModuleStandIn;

/** The HTML widget of a widgets section, and the banner ad of a screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsAndBannerTest {

    @Test
    public void htmlWidgetLoadsItsPageWithViewportAndWithoutIframes() throws Exception {
        TestSupport.startBackend();
        HomeRootActivity activity = Robolectric.buildActivity(HomeRootActivity.class, new Intent().putExtra("sectionId", "widgets-1")).setup().get();
        View root = activity.getWindow().getDecorView();
        // The web view is added asynchronously, so the test waits until find returns one.
        waitUntil(() -> find(root, WidgetHtmlWebview.class) != null);
        WidgetHtmlWebview webView = find(root, WidgetHtmlWebview.class);
        // The Robolectric shadow records the last loadDataWithBaseURL call, so the loaded HTML can
        // be read as a string.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The page is wrapped with a viewport meta tag in its head, and any iframe is removed
        // before loading.
        assertTrue(loaded.data.contains("<head><meta name=viewport"));
        assertTrue(loaded.data.contains("Today in town"));
        assertFalse(loaded.data.contains("<iframe"));
        assertEquals(UiUtils.convertDpToPixel(200), webView.getLayoutParams().height);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Scripts are on by default while mixed content is refused.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // The same widget in a new cell, as after recycling, loads its page too, with scripts off once they are disabled
        Settings.getGbsettingsWidget("widget-html-1").put("script_disabled", true);
        RecyclerView list = find(root, RecyclerView.class);
        // Creating and binding a holder by hand gives a new cell for item 0 without scrolling the
        // list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        WidgetHtmlWebview newWebView = find(holder.itemView, WidgetHtmlWebview.class);
        assertTrue(shadowOf(newWebView).getLastLoadDataWithBaseURL().data.contains("Today in town"));
        assertFalse(newWebView.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A YouTube watch link is handed to an intent with the vnd.youtube scheme and the video
        // id.
        client.shouldOverrideUrlLoading(webView, "https://www.youtube.com/watch?v=abcdefghijk");
        assertEquals("vnd.youtube:abcdefghijk", shadowOf(activity).getNextStartedActivity().getDataString());
        // The app's own base URL does not navigate; it triggers exactly one reload of the widget.
        client.shouldOverrideUrlLoading(webView, GBLinksManager.getAppBaseURL() + "/");
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.shouldOverrideUrlLoading(webView, "obvizo://section/articles-grid");
        assertEquals("articles-grid", shadowOf(activity).getNextStartedActivity().getStringExtra("sectionId"));
        client.shouldOverrideUrlLoading(webView, "https://example.org/news");
        // Any other link is started as an intent whose data is the unchanged URL.
        assertEquals("https://example.org/news", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerIsBuiltRebuiltOnResumeAndClosed() throws Exception {
        TestSupport.startBackend();
        // In floating tab bar mode the banner sits 8 dp above the bottom, as the margin check
        // below expects.
        Settings.getRoot().put("root_type", "BROWSING_MODE_FLOATINGTABBAR");
        ActivityController<HomeRootActivity> controller = Robolectric.buildActivity(HomeRootActivity.class, new Intent().putExtra("sectionId", "articles-classic")).setup();
        GBAdBannerContainerView banner = controller.get().getAdBannerContainer();
        // The banner's first child is a TextView naming the section it was built for.
        assertEquals("Ad banner articles-classic", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals(UiUtils.convertDpToPixel(8), ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).bottomMargin);
        // The app-open ad manager comes from the ads module bridge; its offer count for this
        // activity is the baseline.
        AdsModuleStandIn.AppOpenAdManagerStandIn appOpen = ((AdsModuleStandIn) AdsModuleManager.getInstance().getBridgeImplementation()).getAppOpenAdManagerInstance();
        int offers = appOpen.getOffers(controller.get());

        // A resume rebuilds the banner but leaves a single child and adds one offer.
        controller.pause().resume();
        assertEquals(1, banner.getChildCount());
        assertEquals(offers + 1, appOpen.getOffers(controller.get()));
        ViewGroup parent = (ViewGroup) banner.getParent();
        int index = parent.indexOfChild(banner);
        parent.removeView(banner);
        parent.addView(banner, index); // detached and attached again: still one offer per return
        int reattached = appOpen.getOffers(controller.get());
        controller.pause().stop().start().resume(); // back to the foreground: offered, and again on resume
        // pause-stop-start-resume counts as a return to the foreground plus a resume, hence two
        // more offers.
        assertEquals(reattached + 2, appOpen.getOffers(controller.get()));

        // A one-element array lets the lambda record a result.
        boolean[] heard = {false};
        // The listener saves whether the banner still had its child at the moment it was called.
        banner.setAdsManagerListener(() -> heard[0] = banner.getChildCount() == 1);
        banner.refreshAdBanner("articles-classic", false);
        // heard is true, so the listener ran before the banner removed its child.
        assertTrue(heard[0]);
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
        // Refreshing with false removes the child, hides the banner and reports GONE to
        // InsetsManager for that section.
        assertEquals(InsetsManager.OnScreenVisibility.GONE, InsetsManager.INSTANCE.getAdBannerVisibility("articles-classic"));
        controller.pause().resume();
        // After a later resume the banner stays empty; it is not rebuilt.
        assertEquals(0, banner.getChildCount());
    }
}
