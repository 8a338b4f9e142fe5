/*
 * Builds on the navbar activity's content area. When no section comes from the extra, it uses the
 * first section in the settings. It adds the section fragment only on a fresh start, lays an ad
 * banner over the bottom of the root, and starts the bag reminder for commerce catalog and
 * collection sections. buildSectionFragment asks the commerce factory first, when that module is
 * active, and the core factory otherwise.
 */
package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.fragments.CoreFragmentFactory;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

/**
 * The launcher: shows the section of the "sectionId" extra, else the first section of the
 * settings, with the section's ad banner at the bottom.
 */
public class HomeRootActivity extends GBNavbarActivity {

    protected GBAdBannerContainerView mAdBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the "sectionId" extra was missing.
        if (mSectionId == null) {
            mSectionId = Settings.getFirstSectionId();
        }
        mNavBar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false);

        SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(mSectionId);
        // After a recreation the fragment manager restores the earlier fragment, so building
        // another one here would add a second copy.
        Fragment fragment = savedInstanceState == null ? buildSectionFragment(type) : null;
        if (fragment != null) {
            // Placed into mContent through the id generated for it in the base onCreate.
            getSupportFragmentManager().beginTransaction().add(mContent.getId(), fragment).commit();
        }

        mAdBannerContainer = new GBAdBannerContainerView(this);
        // Added last to the frame root with bottom gravity, so it overlaps the bottom of the
        // content.
        mRootView.addView(mAdBannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mAdBannerContainer.initializeAdBanner(mSectionId);

        // Commerce sections show the bag reminder
        if (GBCommerceModuleManager.getInstance().isModuleActivated()
                && (type == SettingsConstants.ModuleType.CATALOG || type == SettingsConstants.ModuleType.COLLECTIONS)) {
            // Only for catalog and collection sections while the commerce module is active.
            GBCommerceModuleManager.getInstance().getBridgeImplementation().initBagReminder(this);
        }
    }

    /**
     * Commerce sections come from the commerce module's factory, the others from the core one.
     */
    private Fragment buildSectionFragment(SettingsConstants.ModuleType type) {
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(mSectionId);
        int position = Settings.getSectionPosition(mSectionId);
        Fragment fragment = null;
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            // The commerce factory may return null; the core factory is then used.
            fragment = GBCommerceModuleManager.getInstance().getBridgeImplementation().getFragmentFactory().buildFragment(type, mSectionId, template, position);
        }
        if (fragment == null) {
            fragment = new CoreFragmentFactory().buildFragment(type, mSectionId, template, position);
        }
        return fragment;
    }

    public GBAdBannerContainerView getAdBannerContainer() {
        return mAdBannerContainer;
    }
}
