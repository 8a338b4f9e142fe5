package com.obvizo.v2.modules.commerce.interfaces;

import android.app.Activity;

import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.modules.IFragmentFactoryModule;
import com.obvizo.v2.modules.IWidgetsFactoryModule;

public interface ICommerceModuleInterface {

    /**
     * Initializes the commerce module
     */
    void initCommerceModule();
    
    /**
     * Clear cache of the module
     */
    void clearCache();

    /**
     * Reset data of the module
     */
    void resetCommerceModule();

    /**
     * Method called when the user state has changed
     */
    void onUserStateChanged();

    /**
     * Initializes the bag reminder
     *
     * @param activity Current activity
     */
    void initBagReminder(Activity activity);

    /**
     * Method called when the connectivity state has changed
     */
    void onNetworkConnectivityChanged(boolean isWifi);

    /**
     * Method called when the payments services need to be reloaded
     */
    void loadPaymentServices();

    /**
     * Generate a GBApiUserManager instance
     *
     * @return GBApiUserManager instance
     */
    GBApiUserManager generateAPIUserManager();

    /**
     * Generate GBLinkScheme for a profile
     *
     * @param parentScheme Parent scheme
     * @param profileId Id of the profile
     * @return GBLinkScheme instance
     */
    GBLinkScheme generateCommerceProfileDetailsScheme(GBLinkScheme parentScheme, String profileId);

    /**
     * Generate an instance of the basic module's info
     * @return The module basic's info
     */
    GBCommerceBaseInfos getCommerceBaseInfos();
    
    /**
     * Get the factory in order to generate & initializedWidgets Indicators
     * @return The module widget indicator factory
     */
    IWidgetsFactoryModule getWidgetsFactoryModule();

    /**
     * Get the fragment factory
     * @return The module fragment factory
     */
    IFragmentFactoryModule getFragmentFactory();

    /**
     * @return user module instance
     */
    ICommerceUserModule getCommerceUserModule();

    /**
     * @return instance of the current CommerceUserLoginV2
     */
    ICommerceUserLoginV2 getCommerceUserLoginV2();

    /**
     * @return bag module instance
     */
    ICommerceBagModule getBagModule();

    /**
     * @return link manager module instance
     */
    ICommerceLinksManagerModule getCommerceLinksManager();

    /**
     * @return commerce utils instance
     */
    ICommerceUtils getCommerceUtils();

    /**
     * @return commerce widget module instance
     */
    ICommerceWidgetsModule getCommerceWidgetsModule();
}
