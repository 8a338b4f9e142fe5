package com.obvizo.v2.core.articles;

import static com.obvizo.v2.TestSupport.texts;
import static com.obvizo.v2.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowCell2Indicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListUneGrid1Indicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListUneGrid2Indicator;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import standin.ads.NativeAdsIndicatorsFactoryStandIn.NativeAdIndicator;

/** Jobs 1-3: article lists, native ad, opening an article, from HomeRootActivity. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    private ActivityController<HomeRootActivity> mController;

    private GBBaseRecyclerAdapter launch(String sectionId, int count) {
        TestSupport.startBackend();
        mController = Robolectric.buildActivity(HomeRootActivity.class, new Intent().putExtra("sectionId", sectionId)).setup();
        GBRecyclerView list = find(mController.get().getWindow().getDecorView(), GBRecyclerView.class);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return (GBBaseRecyclerAdapter) list.getAdapter();
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void classicListShowsTitlesAndTheAdOnceAtItsIndex() {
        GBBaseRecyclerAdapter adapter = launch("articles-classic", 7);
        View root = mController.get().getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("City park reopens after renovation"));
        assertTrue(texts(root).contains("Five recipes for a rainy weekend"));
        assertTrue(adapter.getGBIndicator(2) instanceof NativeAdIndicator);
        mController.pause().resume();
        waitUntil(() -> adapter.getGBIndicator(2) instanceof NativeAdIndicator);
        assertEquals(7, adapter.getItemCount());
    }

    @Test
    public void gridUneWithAdsDisabledHasGrid1ThenGrid2AndNoAd() {
        GBBaseRecyclerAdapter adapter = launch("articles-gridune", 7);
        assertTrue(adapter.getGBIndicator(0) instanceof ArticleListUneGrid1Indicator);
        for (int i = 1; i < 7; i++) assertTrue(adapter.getGBIndicator(i) instanceof ArticleListUneGrid2Indicator);
    }

    @Test
    public void slideshowHoldsTheFirstThreeItemsWithTheAdAsAPage() {
        GBBaseRecyclerAdapter adapter = launch("articles-slideshow", 7);
        assertTrue(adapter.getGBIndicator(1) instanceof ArticleListSlideshowCell2Indicator);
        CommonListSlideshowCell cell = find(mController.get().getWindow().getDecorView(), CommonListSlideshowCell.class);
        RecyclerView.Adapter pages = cell.getPager().getAdapter();
        waitUntil(() -> pages.getItemCount() == 3);
        assertTrue(((GBBaseRecyclerAdapter) pages).getGBIndicator(2) instanceof NativeAdIndicator);
    }

    @Test
    public void tappingACellOpensItsDetail() {
        launch("articles-checkerboard", 6);
        RecyclerView list = find(mController.get().getWindow().getDecorView(), GBRecyclerView.class);
        waitUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // a3, after the ad
        Intent intent = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(ArticleDetailToolbarSwipeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList("a1", "a2", "a3", "a4", "a5"), intent.getStringArrayListExtra("items_ids"));
        assertEquals(2, intent.getIntExtra("selectedItem", -1));
        assertEquals("articles-checkerboard", intent.getStringExtra("sectionIndex"));

        Activity detail = Robolectric.buildActivity(ArticleDetailToolbarSwipeActivity.class, intent).setup().get();
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("The harbour festival returns"));
        assertTrue(texts(detail.getWindow().getDecorView()).toString().contains("This is the body of sample article 3."));
    }
}
