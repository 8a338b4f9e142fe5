/*
 * Shows one slideshow cell whose data is a list of articles and native ads. On each refresh it
 * turns every entry into a page indicator. Ads get a page only while the ads module is active. It
 * then sets the borders, the divider and the margins of the dots from the section's UI parameters.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell.CommonSlideshowCellUIParameters;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell.OnSlideshowClickListener;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ContentPosition;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListSlideshowCell1Indicator extends GBRecyclerViewIndicator<CommonListSlideshowCell, List<Object>, CommonSlideshowCellUIParameters> {

	private SettingsConstants.ContentPosition contentPosition;
	private OnSlideshowClickListener onSlideshowClickListener;

	public ArticleListSlideshowCell1Indicator(List<Object> objectData, OnSlideshowClickListener cellClickListener, int cellIndex) {
		super(objectData);
		onSlideshowClickListener = cellClickListener;
		// Cells after index 3 put text below the image. For example, cellIndex 4 gives
		// BOTTOM_OF_IMAGE, and 3 gives NONE.
		contentPosition = (cellIndex > 3) ? ContentPosition.BOTTOM_OF_IMAGE : ContentPosition.NONE;
	}

	@Override
	public CommonListSlideshowCell getViewCell(Context context, ViewGroup parent) {
		return new CommonListSlideshowCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<CommonListSlideshowCell> holder, CommonSlideshowCellUIParameters params) {
		CommonListSlideshowCell itemView = holder.getView();
		// The click listener from the constructor goes to the cell view here, once per holder, not
		// on each refresh.
		itemView.initUI(onSlideshowClickListener, params);
		itemView.setCellBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<CommonListSlideshowCell> holder, GBBaseRecyclerAdapter recyclerAdapter, CommonSlideshowCellUIParameters params, int index, int cellViewType) {
		CommonListSlideshowCell view = holder.getView();

		// A fresh list is built on every refresh from the current object data.
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		List<Object> objectData = getObjectData();
		for (Object o : objectData) {
			if (o instanceof GBNativeAd) {
				// With the module inactive, ads are skipped, so the slideshow has fewer pages than
				// the data has entries.
				if(AdsModuleManager.getInstance().isModuleActivated()) {
					GBNativeAd nativeAd = (GBNativeAd) o;
					indicators.add(AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().createNativeAdSlideshowPageIndicator(nativeAd, contentPosition));
				}
			} else {
				// Every entry that is not a GBNativeAd must be a GBArticle, or the cast throws.
				indicators.add(new ArticleListSlideshowCell1PageIndicator((GBArticle) o, contentPosition));
			}
		}
		view.addIndicators(indicators);

		if (params.mBorderColor == Color.TRANSPARENT) {
			// No border color: only the sides that have margins get borders
			view.showBorders(params.mMarginLeft > 0, params.mMarginTop > 0, params.mMarginRight > 0, false);
		} else {
			// Cell border
			view.showBorders(true, true, true, false);
		}

		// Divider
		view.showDivider(index == recyclerAdapter.getGBItemsCount() - 1);

		// Pages indicators
		((ViewGroup.MarginLayoutParams) view.getRecyclerIndicatorDots().getLayoutParams()).setMargins(
				params.mMarginLeft, // Left
				0, // Top
				params.mMarginRight, // Right
				0); // Bottom
	}

	@Override
	public CommonSlideshowCellUIParameters getUIParameters(String sectionId) {
		// The parameters are built anew from the section id on each call.
		return new CommonSlideshowCellUIParameters().generateParameters(sectionId);
	}
}
