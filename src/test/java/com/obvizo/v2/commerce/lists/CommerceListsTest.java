/*
 * Robolectric tests that open HomeRootActivity on a commerce section, chosen through the
 * "sectionId" extra, and check what the screen shows and does. They cover catalog cells in two
 * design variants, quick buy from a cell (success, failure and the variant popup), the bag
 * reminder's subtotal and counter, and collection rows that start another section. Each test calls
 * launch, then rows, which waits until the RecyclerView holds an exact number of children, then
 * row, which picks a cell by its visible text. Bag contents are read from CommerceRepository's
 * live bag value, and analytics from the events StatsManager records. The tall w411dp-h1600dp
 * window gives every row of a section room to be laid out as a child, which the exact child counts
 * need.
 */
package com.obvizo.v2.commerce.lists;

import static com.obvizo.v2.TestSupport.find;
import static com.obvizo.v2.TestSupport.texts;
import static com.obvizo.v2.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.TestSupport;
import com.obvizo.v2.commerce.R;
import com.obvizo.v2.commerce.core.data.CommerceRepository;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.views.GBSpinner;
import com.obvizo.v2.core.data.commerce.models.GBBag;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Catalog list, quick buy, bag reminder and collections, from HomeRootActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CommerceListsTest {

    /**
     * Runs before each test, so every launch loads its section through the same backend setup.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void catalogCellsShowTheCollectionVariants() {
        RecyclerView list = rows(launch(null), 4); // no extra: the first section, catalog-1
        // At mdpi one dp is one pixel, so the 56 + 8 sum is compared directly with pixel padding.
        assertEquals(56 + 8, list.getPaddingTop()); // navbar + top margin (mdpi)
        // cards (side margins): top spacing but on the first, no separators
        assertEquals(0, list.getChildAt(0).getPaddingTop());
        // Only the second card is checked for the 12 px spacing; the first card gets none, as
        // asserted just above.
        assertEquals(12, list.getChildAt(1).getPaddingTop());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.cell_divider).getVisibility());
        View mug = row(list, "Stoneware mug");
        // texts gives the cell's strings in view order: title, subtitle, sale price, struck price,
        // then the quick buy label.
        assertEquals(List.of("Stoneware mug", "Hand glazed, 30 cl", "12.00 €", "15.00 €", "Add"), texts(mug));
        TextView strike = mug.findViewById(R.id.cell_strike_price);
        // Strike-through is a bit in the paint flags, so the test masks STRIKE_THRU_TEXT_FLAG and
        // checks that the bit is non-zero.
        assertTrue((strike.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        View cap = row(list, "Canvas cap");
        // The out-of-stock cell shows the label and removes the struck price view from layout
        // (GONE), not just empties it.
        assertTrue(texts(cap).contains("Out of stock"));
        assertEquals(View.GONE, cap.findViewById(R.id.cell_strike_price).getVisibility());
        // Opening the catalog logs a select_content event carrying the collection id "col-1".
        assertTrue(StatsManager.getInstance().getEvents().contains("select_content COLLECTION col-1"));

        // catalog-2: infos and quick buy off, thumb on the right, separators but on the last cell
        RecyclerView plain = rows(launch("catalog-2"), 3);
        // catalog-2 has three rows and a cell without infos or quick buy, so only the title and
        // the two prices remain.
        View notebook = row(plain, "Dot notebook");
        assertEquals(List.of("Dot notebook", "6.50 €", "8.00 €"), texts(notebook));
        // Separators are checked on the middle and the last of the three rows: shown on the
        // second, hidden on the third.
        assertEquals(View.VISIBLE, plain.getChildAt(1).findViewById(R.id.cell_divider).getVisibility());
        assertEquals(View.GONE, plain.getChildAt(2).findViewById(R.id.cell_divider).getVisibility());
        assertEquals(View.VISIBLE, notebook.findViewById(R.id.cell_right_thumb_shadow).getVisibility());
        // The left shadow is still a ViewStub, so with the thumb on the right that stub was never
        // inflated.
        assertTrue(notebook.findViewById(R.id.cell_left_thumb_shadow) instanceof ViewStub);
    }

    @Test
    public void quickBuyAddsOneAndTheBagReminderFollows() {
        // Uses the catalog-1 section explicitly, the same one launch(null) opens, with its four
        // rows.
        HomeRootActivity activity = launch("catalog-1");
        View tote = row(rows(activity, 4), "Tote bag"); // stock 1
        // The bag reminder and its counter live in the activity, outside the list.
        View reminder = activity.findViewById(R.id.bag_reminder);
        View counter = activity.findViewById(R.id.bag_reminder_counter);
        // The bag loads asynchronously, so the test waits for the empty-bag subtotal of 0.00 €
        // before asserting anything.
        waitUntil(() -> texts(reminder).equals(List.of("Subtotal", "0.00 €")));
        // With nothing in the bag the counter is removed from layout.
        assertEquals(View.GONE, counter.getVisibility());

        View button = tote.findViewById(R.id.quick_buy_button);
        View success = tote.findViewById(R.id.quick_buy_success_button);
        button.performClick();
        // Read straight after the click, with no waiting, so the progress bar must show
        // synchronously.
        assertEquals(View.VISIBLE, tote.findViewById(R.id.quick_buy_progress_bar).getVisibility()); // LOADING
        waitUntil(() -> success.getVisibility() == View.VISIBLE); // SUCCESS
        // Quick buy adds exactly one unit of the cell's variant, id v-tote.
        assertEquals(1, bag().getQuantity("v-tote"));
        assertTrue(StatsManager.getInstance().getEvents().contains("cart ADD v-tote x1"));
        // The subtotal becomes the tote's price, 9.90 €, and the counter shows one item.
        waitUntil(() -> texts(reminder).contains("9.90 €"));
        assertEquals(List.of("1"), texts(counter));
        // idleFor moves the main looper clock forward 1000 ms, which runs the delayed return from
        // SUCCESS to IDLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // back to IDLE
        // INVISIBLE rather than GONE, so the button area keeps its size.
        assertEquals(View.INVISIBLE, success.getVisibility());
        assertFalse(button.isEnabled()); // the bag holds the whole stock
    }

    @Test
    public void quickBuyFailedGoesBackToIdleAtOnce() {
        View tote = row(rows(launch("catalog-1"), 4), "Tote bag");
        // startBackend's return value serves as a base URL here; it is switched only after the
        // list has loaded, so only the add request goes to the refused "gone/" path.
        Settings.setApiBaseUrl(TestSupport.startBackend() + "gone/"); // the server refuses the add
        View progress = tote.findViewById(R.id.quick_buy_progress_bar);
        tote.findViewById(R.id.quick_buy_button).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Waits only for the progress bar to leave; the next two asserts show the cell went
        // straight back to the buy button with no success state.
        waitUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, tote.findViewById(R.id.quick_buy_button).getVisibility());
        assertEquals(View.INVISIBLE, tote.findViewById(R.id.quick_buy_success_button).getVisibility());
    }

    @Test
    public void quickBuyPopupAddsTheChosenVariant() {
        View tshirt = row(rows(launch("catalog-1"), 4), "Organic T-shirt");
        tshirt.findViewById(R.id.quick_buy_button).performClick();
        // The variant popup is shown asynchronously, so the test waits until Robolectric has
        // recorded a dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The size picker is found as the first GBSpinner in the dialog's window.
        GBSpinner size = find(dialog.getWindow().getDecorView(), GBSpinner.class);
        assertEquals(0, size.getSelectedItemPosition()); // the tapped variant's size, S
        // Position 1 is size M, the v-tshirt-m variant that the wait below expects in the bag.
        size.setSelection(1);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> bag().getQuantity("v-tshirt-m") == 1);
        // Only the chosen variant is added; the tapped S variant stays at zero.
        assertEquals(0, bag().getQuantity("v-tshirt-s"));
    }

    @Test
    public void collectionRowsOpenTheirSection() {
        HomeRootActivity activity = launch("collections-classic");
        RecyclerView list = rows(activity, 3);
        // Each collection row shows only its title; the first reads "New in".
        assertEquals(List.of("New in"), texts(list.getChildAt(0)));
        // Tapping a collection row starts a new HomeRootActivity on the linked section, with the
        // lateral forward animation.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeRootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("catalog-2", next.getStringExtra("sectionId"));
        assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        // Before an image loads the thumb background is a GradientDrawable; the ROUND format makes
        // it an OVAL.
        GradientDrawable placeholder = (GradientDrawable) list.getChildAt(0).findViewById(R.id.collection_thumb).getBackground();
        assertEquals(GradientDrawable.OVAL, placeholder.getShape()); // ROUND format
        list.getChildAt(2).performClick(); // click-to-call section
        // The click-to-call row starts a dial intent rather than a section.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        // Visual cards: full top padding on the first, half on the others
        RecyclerView cards = rows(launch("collections-visual"), 2);
        // Read from resources so the test follows the dimension on this screen density.
        int padding = cards.getResources().getDimensionPixelSize(R.dimen.collection_list_visual_padding);
        assertEquals(padding, cards.getChildAt(0).getPaddingTop());
        // Integer division: a padding of 15 px would give 7 px on the second card.
        assertEquals(padding / 2, cards.getChildAt(1).getPaddingTop());
        assertEquals(List.of("Essentials"), texts(cards.getChildAt(1)));
    }

    /**
     * A null sectionId still puts the extra; getStringExtra then returns null, and the activity
     * opens its first section. setup() runs the activity through create, start and resume until it
     * is visible.
     */
    private static HomeRootActivity launch(String sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", sectionId);
        return Robolectric.buildActivity(HomeRootActivity.class, intent).setup().get();
    }

    /**
     * Finds the RecyclerView through TestSupport.find and waits for an exact child count, so a row
     * that loads late or an extra row both keep the wait from passing.
     */
    private static RecyclerView rows(HomeRootActivity activity, int count) {
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        waitUntil(() -> list.getChildCount() == count);
        return list;
    }

    /**
     * Scans only attached children in order and returns the first whose texts include the title; a
     * miss throws an AssertionError naming the title.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Current value of the bag's live data, read directly rather than observed, so callers wait
     * for the value they expect.
     */
    private static GBBag bag() {
        return CommerceRepository.getInstance().getBagRepository().getGbBagLive().getValue();
    }
}
