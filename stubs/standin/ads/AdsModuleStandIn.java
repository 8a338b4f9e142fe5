// Stands in for the ad network module (its SDK can't be had): plain native-ad cells, a plain banner
// view, and an app-open manager that only records the offer. Created by GBApplication when the
// settings turn the ads module on.
package standin.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.modules.IWidgetsFactoryModule;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager;
import com.obvizo.v2.modules.ads.interfaces.NativeAdsListener;

public class AdsModuleStandIn implements IAdsModuleInterface {

    private static final String TAG = "AdsModuleStandIn";
    /** Where the network places its native ad among a list's items. */
    public static final int NATIVE_AD_INDEX = 2;

    private final NativeAdsIndicatorsFactoryStandIn mIndicatorsFactory = new NativeAdsIndicatorsFactoryStandIn();
    private final AppOpenAdManagerStandIn mAppOpenAdManager = new AppOpenAdManagerStandIn();
    private int mServedNativeAds = 0;

    @Override
    public void initAdsModule() {
        GBLog.d(TAG, "Ads module ready");
    }

    @Override
    public void onUserAction(String source) {
        GBLog.d(TAG, "User action: " + source);
    }

    @Override
    public INativeAdsIndicatorsFactory getNativeAdsIndicatorFactory() {
        return mIndicatorsFactory;
    }

    /** The stand-in network has no widgets of its own. */
    @Override
    public IWidgetsFactoryModule getWidgetFactory() {
        return null;
    }

    /** Delivers one native ad to the list (a NativeAdsListener), as the network answers: later. */
    @Override
    public IAdsBannerManager buildFacebookNativeAdsManager(Activity activity, AdsManagerListener listener) {
        if (listener instanceof NativeAdsListener) {
            GBNativeAd ad = new GBNativeAd("standin-native-ad-" + (++mServedNativeAds), NATIVE_AD_INDEX, "Sponsored: the stand-in ad network");
            new Handler(Looper.getMainLooper()).post(() -> ((NativeAdsListener) listener).onNativeAdLoaded(ad));
        }
        return new IAdsBannerManager() { };
    }

    /** Puts a plain banner view into the container (the listener) and shows it. */
    @Override
    public IAdsBannerManager buildAdsBannerManager(Activity activity, AdsManagerListener listener, String adUnitId) {
        if (listener instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) listener;
            int height = activity.getResources().getDimensionPixelSize(R.dimen.ad_banner_height);
            TextView banner = new TextView(activity);
            banner.setText("Ad banner " + adUnitId);
            banner.setGravity(Gravity.CENTER);
            banner.setBackgroundColor(Color.LTGRAY);
            banner.setTextColor(Color.BLACK);
            container.removeAllViews();
            container.addView(banner, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            container.setVisibility(ViewGroup.VISIBLE);
            InsetsManager.INSTANCE.setAdBannerVisibility(adUnitId, InsetsManager.OnScreenVisibility.VISIBLE, height);
        }
        return new IAdsBannerManager() { };
    }

    @Override
    public AppOpenAdManagerStandIn getAppOpenAdManagerInstance() {
        return mAppOpenAdManager;
    }

    /** The stand-in network asks for no consent. */
    @Override
    public ITcfv2PopupManager getTcfv2PopupManager() {
        return null;
    }

    /** Records each offer of the app-open ad; shows nothing. */
    public static class AppOpenAdManagerStandIn implements IAppOpenAdManager {
        private int mOffers = 0;

        @Override
        public void showAdIfAvailable(Activity activity) {
            mOffers++;
            GBLog.d(TAG, "App-open ad offered on " + activity.getClass().getSimpleName());
        }

        public int getOffers() {
            return mOffers;
        }
    }
}
