// Stands in for the ad network module (its SDK can't be had): plain native-ad cells and banner; app-open offers are only counted.
package standin.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.commerce.R;
import com.obvizo.v2.modules.IWidgetsFactoryModule;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager;
import com.obvizo.v2.modules.ads.interfaces.NativeAdsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsModuleStandIn implements IAdsModuleInterface {

    private final NativeAdsIndicatorsFactoryStandIn mIndicatorsFactory = new NativeAdsIndicatorsFactoryStandIn();
    private final AppOpenAdManagerStandIn mAppOpenAdManager = new AppOpenAdManagerStandIn();

    @Override
    public void initAdsModule() {
    }

    @Override
    public void onUserAction(String source) {
    }

    @Override
    public INativeAdsIndicatorsFactory getNativeAdsIndicatorFactory() {
        return mIndicatorsFactory;
    }

    @Override
    public IWidgetsFactoryModule getWidgetFactory() {
        return null;
    }

    // Hands one native ad to the list, later, as the network does
    @Override
    public IAdsBannerManager buildFacebookNativeAdsManager(Activity activity, AdsManagerListener listener) {
        if (listener instanceof NativeAdsListener) {
            GBNativeAd ad = new GBNativeAd("standin-native-ad", 2, "Sponsored: the stand-in ad network");
            new Handler(Looper.getMainLooper()).post(() -> ((NativeAdsListener) listener).onNativeAdLoaded(ad));
        }
        return new IAdsBannerManager() { };
    }

    @Override
    public IAdsBannerManager buildAdsBannerManager(Activity activity, AdsManagerListener listener, String adUnitId) {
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
        return new IAdsBannerManager() { };
    }

    @Override
    public AppOpenAdManagerStandIn getAppOpenAdManagerInstance() {
        return mAppOpenAdManager;
    }

    @Override
    public ITcfv2PopupManager getTcfv2PopupManager() {
        return null;
    }

    public static class AppOpenAdManagerStandIn implements IAppOpenAdManager {
        private final List<Activity> mOffers = new ArrayList<>();

        @Override
        public void showAdIfAvailable(Activity activity) {
            mOffers.add(activity);
        }

        public int getOffers(Activity activity) {
            return Collections.frequency(mOffers, activity);
        }
    }
}
