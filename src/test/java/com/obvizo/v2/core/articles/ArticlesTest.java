/*
 * Robolectric tests of article sections opened in HomeRootActivity: a classic list with a native
 * ad cell at a fixed index, a grid with ads off, a slideshow pager that holds the first items with
 * the ad as a page, and a tap that opens the article detail. launch starts the backend, keeps the
 * ActivityController so tests can drive the lifecycle or read started intents, and waits until the
 * adapter reports the expected count and position 1 has a bound view holder. Counts given to
 * launch include the ad cell when ads are on.
 */
package com.obvizo.v2.core.articles;

import static com.obvizo.v2.TestSupport.find;
import static com.obvizo.v2.TestSupport.texts;
import static com.obvizo.v2.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.TestSupport;
import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** Article lists, native ad, opening an article, from HomeRootActivity. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * Text shown by the native ad cell; the tests find the ad by this string.
     */
    private static final String AD = "Sponsored: the stand-in ad network";
    /**
     * Set by launch and used afterwards to pause and resume the activity and to read the intents
     * it starts.
     */
    private ActivityController<HomeRootActivity> mController;

    private RecyclerView launch(String sectionId, int count) {
        TestSupport.startBackend();
        mController = Robolectric.buildActivity(HomeRootActivity.class, new Intent().putExtra("sectionId", sectionId)).setup();
        RecyclerView list = find(mController.get().getWindow().getDecorView(), GBRecyclerView.class);
        // The adapter count can be right before layout binds any cell, so the wait also needs a
        // view holder at position 1.
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    private static View cell(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers wait for the position first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void classicListShowsTitlesAndTheAdOnceAtItsIndex() {
        RecyclerView list = launch("articles-classic", 7);
        // Item views bind text asynchronously; the wait ensures at least three strings are present
        // before the ordered check.
        waitUntil(() -> texts(list).size() > 2);
        assertEquals(Arrays.asList("City park reopens after renovation", "Five recipes for a rainy weekend", AD), texts(list).subList(0, 3));
        // Waits until the first thumbnail holds a loaded bitmap, so the images have finished
        // before the lifecycle change.
        waitUntil(() -> ((ImageView) cell(list, 0).findViewById(R.id.article_cell_thumb)).getDrawable() instanceof BitmapDrawable);
        // Pause then resume reloads the list; the count staying 7 and cell 2 still being the ad
        // show the ad is not inserted twice or moved.
        mController.pause().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(Collections.singletonList(AD), texts(cell(list, 2)));
    }

    @Test
    public void gridUneWithAdsDisabledHasGrid1ThenGrid2AndNoAd() {
        RecyclerView list = launch("articles-gridune", 7); // its 7 articles, no ad
        // Two spans: the first cell is the tall Grid1 item and the next ones are Grid2 items, told
        // apart by thumb height in dp.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(UiUtils.convertDpToPixel(220), cell(list, 0).findViewById(R.id.article_cell_thumb).getLayoutParams().height);
        assertEquals(UiUtils.convertDpToPixel(120), cell(list, 1).findViewById(R.id.article_cell_thumb).getLayoutParams().height);
    }

    @Test
    public void slideshowHoldsTheFirstThreeItemsWithTheAdAsAPage() {
        RecyclerView list = launch("articles-slideshow", 7);
        // The slideshow takes adapter position 0, so position 1 is the first article after the
        // three it holds.
        assertEquals(Collections.singletonList("The harbour festival returns"), texts(cell(list, 1)));
        RecyclerView pager = find(list, CommonListSlideshowCell.class).getPager();
        // The pager fills asynchronously; its three pages include the ad.
        waitUntil(() -> pager.getAdapter().getItemCount() == 3);
        // Page 2 is the ad, so scrolling there binds it and its text appears.
        pager.scrollToPosition(2);
        waitUntil(() -> texts(pager).contains(AD));
    }

    @Test
    public void tappingACellOpensItsDetail() {
        RecyclerView list = launch("articles-checkerboard", 6);
        // Position 3 may be laid out after position 1, which is all launch waits for.
        waitUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        cell(list, 3).performClick(); // a3, after the ad
        Intent intent = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(ArticleDetailToolbarSwipeActivity.class.getName(), intent.getComponent().getClassName());
        // items_ids lists articles only, so the ad is skipped, and selectedItem counts within that
        // list: a3 is index 2 there although its adapter position is 3.
        assertEquals(Arrays.asList("a1", "a2", "a3", "a4", "a5"), intent.getStringArrayListExtra("items_ids"));
        assertEquals(2, intent.getIntExtra("selectedItem", -1));
        // The section id travels under the "sectionIndex" key.
        assertEquals("articles-checkerboard", intent.getStringExtra("sectionIndex"));
        assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(mController.get()).getPendingTransitionEnterAnimationResourceId());

        // The detail activity is built from the very intent the tap produced, so the extras above
        // are what it reads.
        Activity detail = Robolectric.buildActivity(ArticleDetailToolbarSwipeActivity.class, intent).setup().get();
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("The harbour festival returns"));
        // The joined texts include the body sentence with its full stop, not just the title.
        assertTrue(texts(detail.getWindow().getDecorView()).toString().contains("The harbour festival returns."));
    }
}
