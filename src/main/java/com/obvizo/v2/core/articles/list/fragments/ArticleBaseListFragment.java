/*
 * Backs article list screens: on resume it asks the ads module for a native ad when ads are
 * allowed for the section and the module is active. onUpdateAdapterData puts the held mGBNativeAd
 * into the list data at the ad's index before the base class gets the items. A cell click opens a
 * detail activity chosen by the section's detail template. It passes the ids of the non-ad items
 * and the clicked item's place among them.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ArticleBaseListFragment extends AbsBaseListFragment implements AdsManagerListener {

	/**
	 * Stays null until it is set, and onUpdateAdapterData adds no ad while it is null.
	 */
	protected GBNativeAd mGBNativeAd;

	/**
	 * Closing an ad needs no action here, so the list keeps whatever it already shows.
	 */
	@Override
	public void onCloseAd() {
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Both checks must pass, so a section with ads disabled never asks the module for ads even
		// when the module is active.
		if(!Settings.getGbsettingsSectionsAdsDisabled(mSectionId) && AdsModuleManager.getInstance().isModuleActivated()) {
			// This fragment is passed as the listener, so the ads manager reports back through the
			// AdsManagerListener methods.
			AdsModuleManager.getInstance().getBridgeImplementation().buildFacebookNativeAdsManager(getActivity(), this);
		}
	}

	@Override
	protected void onUpdateAdapterData(List<Object> items) {
		// Any ad is removed before the current one is added, so repeated updates and the ads of
		// earlier resumes never show twice. If the list is too short for its index, it goes at the end. For example, index 5 with 3 items
		// appends it at position 3.
		if(mGBNativeAd != null) {
			items.removeIf(item -> item instanceof GBNativeAd);
			// An index equal to the size also appends, which is the same as inserting at that
			// position.
			if(items.size() < mGBNativeAd.getIndex() + 1) {
				items.add(mGBNativeAd);
			} else {
				items.add(mGBNativeAd.getIndex(), mGBNativeAd);
			}
		}
		// The base class always gets the list, with or without an ad.
		super.onUpdateAdapterData(items);
	}
	
	@Override
	protected void processOnCellClick(View view, GBRecyclerViewIndicator indicatorClicked, int position) {
		
		Intent intentNews = null;
		
		// Only three templates have their own activity; every other value falls through to the
		// classic detail activity.
		SettingsConstants.TemplateType gbsettingsSectionDetailTemplate = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
		if (gbsettingsSectionDetailTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
			intentNews = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);			
		}
		else if (gbsettingsSectionDetailTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
			intentNews = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);			
		}
		else if (gbsettingsSectionDetailTemplate == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
			intentNews = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);			
		}	
		else {			
			intentNews = new Intent(getActivity(), ArticleDetailClassicActivity.class);
		}
		
		ArrayList<String> itemsIds = new ArrayList<>();
		for (GBItem item : getmItemsList() ) {
			// Items of type "facebooknativead" and null entries are left out, so the detail screen
			// pages through articles only.
			if (item != null && !item.getType().equals("facebooknativead")) {
				itemsIds.add(item.getId());
			}
			
		}
		
		// The position is counted in items_ids, so an ad before the cell does not shift it
		int clickedItemIndex = itemsIds.indexOf(((GBItem) indicatorClicked.getObjectData()).getId());
		intentNews.putStringArrayListExtra("items_ids", itemsIds);
		intentNews.putExtra("subsectionIndex", mSubsectionIndex);
		// indexOf gives -1 when the clicked id is not in the list.
		intentNews.putExtra("selectedItem", clickedItemIndex);
		intentNews.putExtra("sectionIndex", mSectionId);

		Activity activity = getActivity();
		activity.startActivity(intentNews);
		// Called after startActivity so that the section's transition applies to the activity just
		// launched.
		NavigationAnimationUtils.overrideForwardAnimation(activity, mSectionId);
	}

}
