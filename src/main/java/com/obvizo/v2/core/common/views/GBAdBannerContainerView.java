/*
 * Hosts a section's banner ad and keeps it in step with its activity's lifecycle and with the
 * app's foreground state. Attaching registers this view as a lifecycle observer and subscribes to
 * the foreground signal, and detaching undoes both. initializeAdBanner records the section and has
 * the ads bridge build the banner into this view. onResume rebuilds or refreshes it on later
 * resumes, and refreshAdBanner(String, Boolean) reloads it or closes it. Subclasses override
 * shouldInitializeAd and refreshAdBanner() to choose between building and refreshing.
 */
package com.obvizo.v2.core.common.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;

public class GBAdBannerContainerView extends RelativeLayout implements AdsManagerListener, LifecycleObserver {

    private String mSectionId;
    private AdsManagerListener mListener;
    /**
     * refreshAdBanner with shouldLoad false clears this, and while it is false neither onResume
     * nor initializeAdBanner builds an ad.
     */
    private boolean shouldLoadAd = true;

    private String mInsetId;

    private boolean wasInBackground = false;
    /**
     * Makes onResume skip the banner reload on the first resume it receives.
     */
    private boolean isFirstLoad = true;
    private Observer<Boolean> mForegroundObserver;


    public GBAdBannerContainerView(Context context) {
        super(context);
    }

    public GBAdBannerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBAdBannerContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The context must resolve to an activity that is a LifecycleOwner. The observers added here are
     * removed on detach, so resume and foreground handling run only while attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((LifecycleOwner)Utils.getActivityFromContext(getContext())).getLifecycle().addObserver(this);


        // The cast assumes margin-capable params. In floating tab bar mode the side and bottom
        // margins come from dimens, and the top margin is kept.
        if ( getLayoutParams() != null ) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (Settings.getGbsettingsRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR){
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.ad_view_side_margin), params.topMargin, getResources().getDimensionPixelSize(R.dimen.ad_view_side_margin), getResources().getDimensionPixelSize(R.dimen.ad_view_bottom_margin));
            }
            setLayoutParams(params);
        }


        // Kept in a field so that onDetachedFromWindow removes this exact instance, since every
        // attach creates a new one.
        GBApplication.getDidAppEnterForeground().observe((LifecycleOwner)Utils.getActivityFromContext(getContext()), mForegroundObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isInForeground) {
                if(isInForeground && AdsModuleManager.getInstance().isModuleActivated()){
                    AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().showAdIfAvailable((Activity)getContext());
                }
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //Inform the ads outside the scroll that the ad is hidden
        if (mInsetId != null) {
            InsetsManager.INSTANCE.setAdBannerVisibility(mInsetId, InsetsManager.OnScreenVisibility.GONE, null);
        }

        ((LifecycleOwner)Utils.getActivityFromContext(getContext())).getLifecycle().removeObserver(this);
        GBApplication.getDidAppEnterForeground().removeObserver(mForegroundObserver);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Reloads only after the first resume, and only when the module is active, the section id
        // is valid, loading is allowed and ads are not disabled for the user. The base
        // shouldInitializeAd returns true, so each later resume builds a new banner.
        if (!isFirstLoad && AdsModuleManager.getInstance().isModuleActivated() && Utils.isStringValid(mSectionId) && shouldLoadAd && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            if (shouldInitializeAd()) {
                AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager((Activity) getContext(), this, mSectionId);
            } else {
                refreshAdBanner();
            }
        }


        // App Open Ad
        if(AdsModuleManager.getInstance().isModuleActivated()){
            // This runs on every resume, the first included, regardless of the banner conditions.
            AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().showAdIfAvailable((Activity) getContext());
        }

        isFirstLoad = false;
    }


    public void initializeAdBanner(String sectionId) {
        initializeAdBanner(sectionId, null);
    }

    public void initializeAdBanner(String sectionId, AdsManagerListener listener) {
        mSectionId = sectionId;
        mListener = listener;

        // Only the first section id becomes the inset key, unless setInsetId set one earlier.
        if (mInsetId == null) {
            mInsetId = sectionId;
        }

        if (AdsModuleManager.getInstance().isModuleActivated() && Utils.isStringValid(mSectionId) && shouldLoadAd) {
            if (shouldInitializeAd()) {
                AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager((Activity) getContext(), this, mSectionId);
            }
        }
    }

    public void setInsetId(String id) {
        mInsetId = id;
    }

    public void setAdBottomMargin(int margin) {
        ViewGroup.MarginLayoutParams params = ( (ViewGroup.MarginLayoutParams) getLayoutParams() );
        // Example: a margin of 20 in floating tab bar mode gives 20 plus ad_view_bottom_margin
        // pixels, and in any other mode it gives 20.
        params.bottomMargin = margin + ((Settings.getGbsettingsRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR) ? getResources().getDimensionPixelSize(R.dimen.ad_view_bottom_margin) : 0);
        setLayoutParams(params);
    }

    public void setAdsManagerListener(AdsManagerListener listener) {
        mListener = listener;
    }

    public boolean isAdInitialized() {
        // Any child view counts as an initialized ad, and onCloseAd resets this by removing all
        // children.
        return (getChildCount() > 0);
    }

    /* Override to decide whether the ad banner has to be built */
    public boolean shouldInitializeAd() {
        return true;
    }

    /* Override to refresh an already built ad banner */
    public void refreshAdBanner() {
        // Nothing goes here, to be overriden
    }

    public void refreshAdBanner(String subBannerId, Boolean shouldLoad) {
        // The flag and section id are stored first so that later resumes use them. True refreshes
        // an existing banner or builds one with the current listener, and false closes the ad.
        shouldLoadAd = shouldLoad;
        mSectionId = subBannerId;
        if (shouldLoad){
            if (isAdInitialized()) {
                refreshAdBanner();
            } else {
                initializeAdBanner(mSectionId, mListener);
            }
        } else {
            onCloseAd();
        }
    }

    @Override
    public void onCloseAd() {
        // The listener is told before the children are removed. Then the view is hidden and
        // InsetsManager is sent GONE, even when mInsetId is null.
        if (mListener != null) {
            mListener.onCloseAd();
        }

        removeAllViews();
        this.setVisibility(GONE);
        //Inform the ads outside the scroll that the ad is hidden
        InsetsManager.INSTANCE.setAdBannerVisibility(mInsetId, InsetsManager.OnScreenVisibility.GONE, null);
    }
}
