package com.obvizo.v2.commerce.lists;

import static com.obvizo.v2.TestSupport.texts;
import static com.obvizo.v2.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.server.BackendServer;

/** Jobs 7-10 (catalog list, quick buy, bag reminder, collections) from HomeRootActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CommerceListsTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        BackendServer.reset();
    }

    @Test
    public void catalogCellsShowTheCollectionVariants() {
        RecyclerView list = rows(launch("catalog-1"), 4);
        View mug = row(list, "Stoneware mug");
        assertTrue(texts(mug).containsAll(java.util.List.of("Hand glazed, 30 cl", "12.00 €", "15.00 €", "Add")));
        TextView strike = mug.findViewById(R.id.cell_strike_price);
        assertTrue((strike.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertFalse(texts(mug).contains("Out of stock"));
        View cap = row(list, "Canvas cap");
        assertTrue(texts(cap).contains("Out of stock"));
        assertEquals(View.GONE, cap.findViewById(R.id.cell_strike_price).getVisibility());
        assertTrue(StatsManager.getInstance().getEvents().contains("select_content COLLECTION col-1"));

        // catalog-2: quick buy off, thumb on the right
        View notebook = row(rows(launch("catalog-2"), 3), "Dot notebook");
        assertEquals(View.GONE, notebook.findViewById(R.id.cell_buy_button_container).getVisibility());
        assertEquals(View.VISIBLE, notebook.findViewById(R.id.cell_right_thumb_shadow).getVisibility());
        assertTrue(notebook.findViewById(R.id.cell_left_thumb_shadow) instanceof android.view.ViewStub);
    }

    @Test
    public void quickBuyAddsOneAndDisablesAtStock() {
        View tote = row(rows(launch("catalog-1"), 4), "Tote bag"); // stock 1
        View button = tote.findViewById(R.id.quick_buy_button);
        View progress = tote.findViewById(R.id.quick_buy_progress_bar);
        View success = tote.findViewById(R.id.quick_buy_success_button);
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility()); // LOADING
        waitUntil(() -> success.getVisibility() == View.VISIBLE); // SUCCESS
        assertEquals(1, bag().getQuantity("v-tote"));
        assertTrue(StatsManager.getInstance().getEvents().contains("cart ADD v-tote x1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // back to IDLE
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.INVISIBLE, success.getVisibility());
        assertFalse(button.isEnabled()); // the bag holds the whole stock
    }

    @Test
    public void quickBuyRefusedGoesBackToIdleAtOnce() throws Exception {
        View tote = row(rows(launch("catalog-1"), 4), "Tote bag");
        // Another device takes the last tote: the app's bag does not know it
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.startBackend() + "bag/items").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.getOutputStream().write("{\"variant_id\":\"v-tote\",\"quantity\":1}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());

        View button = tote.findViewById(R.id.quick_buy_button);
        View progress = tote.findViewById(R.id.quick_buy_progress_bar);
        button.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.INVISIBLE, tote.findViewById(R.id.quick_buy_success_button).getVisibility());
    }

    @Test
    public void quickBuyPopupAddsTheChosenVariant() {
        View tshirt = row(rows(launch("catalog-1"), 4), "Organic T-shirt");
        tshirt.findViewById(R.id.quick_buy_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GBSpinner size = find(dialog.getWindow().getDecorView(), GBSpinner.class);
        assertEquals(0, size.getSelectedItemPosition()); // the tapped variant's size, S
        size.setSelection(1);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> bag().getQuantity("v-tshirt-m") == 1);
        assertEquals(0, bag().getQuantity("v-tshirt-s"));
    }

    @Test
    public void bagReminderFollowsTheBag() {
        HomeRootActivity activity = launch("catalog-1");
        View mug = row(rows(activity, 4), "Stoneware mug");
        View reminder = activity.findViewById(R.id.bag_reminder);
        View counter = activity.findViewById(R.id.bag_reminder_counter);
        waitUntil(() -> texts(reminder).contains("0.00 €"));
        assertTrue(texts(reminder).contains("Subtotal"));
        assertEquals(View.GONE, counter.getVisibility());

        mug.findViewById(R.id.quick_buy_button).performClick();
        waitUntil(() -> texts(reminder).contains("12.00 €"));
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertTrue(texts(counter).contains("1"));
    }

    @Test
    public void collectionRowsOpenTheirSection() {
        HomeRootActivity activity = launch("collections-classic");
        RecyclerView list = rows(activity, 3);
        assertEquals(java.util.List.of("New in"), texts(list.getChildAt(0)));
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeRootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("catalog-2", next.getStringExtra("sectionId"));
        list.getChildAt(2).performClick(); // click-to-call section
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        // Visual cards: full top padding on the first, half on the others
        RecyclerView cards = rows(launch("collections-visual"), 2);
        int padding = cards.getResources().getDimensionPixelSize(R.dimen.collection_list_visual_padding);
        assertEquals(padding, cards.getChildAt(0).getPaddingTop());
        assertEquals(padding / 2, cards.getChildAt(1).getPaddingTop());
        assertEquals(java.util.List.of("Essentials"), texts(cards.getChildAt(1)));
    }

    private static HomeRootActivity launch(String sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", sectionId);
        return Robolectric.buildActivity(HomeRootActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(HomeRootActivity activity, int count) {
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        waitUntil(() -> list.getChildCount() == count);
        return list;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static GBBag bag() {
        return CommerceRepository.getInstance().getBagRepository().getGbBagLive().getValue();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
