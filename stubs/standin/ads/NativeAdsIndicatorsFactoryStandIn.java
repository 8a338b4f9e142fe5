// Stands in for the ad network's native ad cells: the ad's title in the layout of the article cell it stands beside.
package standin.ads;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.articles.list.indicators.ArticleListBaseIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListCell;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;

public class NativeAdsIndicatorsFactoryStandIn implements INativeAdsIndicatorsFactory<GBNativeAd> {

    @Override public GBRecyclerViewIndicator createNativeAdClassicIndicator(GBNativeAd ad) { return cell(ad, R.layout.article_list_cell_image_left); }
    @Override public GBRecyclerViewIndicator createNativeAdCheckerboardLeftImageIndicator(GBNativeAd ad) { return cell(ad, R.layout.article_list_cell_image_left); }
    @Override public GBRecyclerViewIndicator createNativeAdCheckerboardRightImageIndicator(GBNativeAd ad) { return cell(ad, R.layout.article_list_cell_image_right); }
    @Override public GBRecyclerViewIndicator createNativeAdClassicUneHeadlineIndicator(GBNativeAd ad) { return cell(ad, R.layout.article_list_cell_image_top); }
    @Override public GBRecyclerViewIndicator createNativeAdClassicUneIndicator(GBNativeAd ad) { return cell(ad, R.layout.article_list_cell_image_left); }
    @Override public GBRecyclerViewIndicator createNativeAdUneGrid1Indicator(GBNativeAd ad) { return cell(ad, R.layout.article_list_cell_image_overlay); }
    @Override public GBRecyclerViewIndicator createNativeUneGrid2Indicator(GBNativeAd ad) { return cell(ad, R.layout.article_list_cell_image_top); }
    @Override public GBRecyclerViewIndicator createNativeAdGridIndicator(GBNativeAd ad) { return cell(ad, R.layout.article_list_cell_image_top); }
    @Override public GBRecyclerViewIndicator createNativeAdVisuelsIndicator(GBNativeAd ad) { return cell(ad, R.layout.article_list_cell_image_overlay); }
    @Override public GBRecyclerViewIndicator createNativeAdSlideshowIndicator(GBNativeAd ad) { return cell(ad, R.layout.article_list_cell_image_left); }

    @Override
    public GBRecyclerViewIndicator createNativeAdSlideshowPageIndicator(GBNativeAd ad, SettingsConstants.ContentPosition contentPosition) {
        return cell(ad, contentPosition == SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE ? R.layout.article_list_cell_image_top : R.layout.article_list_cell_image_overlay);
    }

    private static GBRecyclerViewIndicator cell(GBNativeAd ad, int layoutRes) {
        return new NativeAdIndicator(ad, layoutRes);
    }

    public static class NativeAdIndicator extends ArticleListBaseIndicator {

        NativeAdIndicator(GBNativeAd ad, int layoutRes) {
            super(ad, layoutRes, 0);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ArticleListCell> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int itemCount) {
            holder.getView().refresh(((GBNativeAd) getObjectData()).getTitle(), null);
        }
    }
}
