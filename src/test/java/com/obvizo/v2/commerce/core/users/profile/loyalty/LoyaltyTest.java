/*
 * Tests the rewards list view model and the reward detail activity against the local backend. The
 * view model starts in Loading and reaches Success after loadRewards; a page the server cannot
 * serve still yields Success, first with an empty list and later without replacing rewards already
 * shown. The detail activity is started through its companion either with a reward object or with
 * only an id, in which case it fetches the reward.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty;

import static com.obvizo.v2.TestSupport.texts;
import static com.obvizo.v2.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.TestSupport;
import com.obvizo.v2.commerce.core.data.requests.data.Reward;
import com.obvizo.v2.commerce.core.users.profile.loyalty.details.ProfileRewardDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** My rewards, and the reward detail screen by reward or by id. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void myRewardsLoadAndAFailedPageKeepsThemShown() {
        MyRewardsViewModel viewModel = new MyRewardsViewModel();
        assertTrue(viewModel.getMyRewardsUiState().getValue() instanceof MyRewardsUiState.Loading);
        viewModel.loadRewards(99); // the server has no such page: Success with the failed result's list
        // ids() casts the state, so it is only called once Success is reached.
        waitUntil(() -> viewModel.getMyRewardsUiState().getValue() instanceof MyRewardsUiState.Success);
        assertEquals(List.of(), ids(viewModel));
        viewModel.loadRewards(1);
        waitUntil(() -> ids(viewModel).size() == 3);
        assertEquals(List.of("r1", "r2", "r3"), ids(viewModel));

        viewModel.loadRewards(99); // a failed page keeps the shown rewards
        // A fixed 500 ms wait, so any late result of the failed load has arrived before the check.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(List.of("r1", "r2", "r3"), ids(viewModel));
    }

    @Test
    public void rewardDetailShowsTheRewardGivenOrFoundById() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity only records an intent on the host; open() takes that intent and builds
        // the detail activity from it.
        ProfileRewardDetailActivity.Companion.startActivity(host, "loyalty", new Reward("r9", "Gift card", "A 10 € card", 900), "r9");
        ProfileRewardDetailActivity detail = open(host);
        View root = detail.getWindow().getDecorView();
        // The points line comes from the reward's last constructor value, 900.
        assertTrue(texts(root).containsAll(List.of("Back", "My rewards", "Gift card", "A 10 € card", "900 points")));
        assertFalse(detail.getNavBar().getChildAt(1).isClickable()); // the navbar logo
        // Recreating from the same intent simulates a configuration change; the frequency check
        // below proves the reward title is not shown twice.
        ProfileRewardDetailActivity rotated = Robolectric.buildActivity(ProfileRewardDetailActivity.class, detail.getIntent()).setup().recreate().get();
        assertEquals(1, Collections.frequency(texts(rotated.getWindow().getDecorView()), "Gift card")); // one detail after recreation

        // Passing null for the reward makes the screen fetch it by id, hence the wait for its
        // title.
        ProfileRewardDetailActivity.Companion.startActivity(host, "loyalty", null, "r4"); // on page 2
        ProfileRewardDetailActivity byId = open(host);
        waitUntil(() -> texts(byId.getWindow().getDecorView()).contains("Tote bag"));

        // Back on this screen finishes the activity.
        byId.onBackPressed();
        assertTrue(byId.isFinishing());
        byId.finish(); // what back does off the task root (a Robolectric activity is one)
        assertEquals(com.obvizo.v2.R.anim.activity_back_enter_lateral_animation, shadowOf(byId).getPendingTransitionEnterAnimationResourceId());
    }

    /**
     * Takes the next started intent off the host, consuming it, so each startActivity is matched
     * by one open.
     */
    private static ProfileRewardDetailActivity open(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileRewardDetailActivity.class, intent).setup().get();
    }

    /**
     * Casts to Success, so callers must first wait for that state.
     */
    private static List<String> ids(MyRewardsViewModel viewModel) {
        return ((MyRewardsUiState.Success) viewModel.getMyRewardsUiState().getValue()).getRewards().stream()
                .map(Reward::getId).collect(Collectors.toList());
    }
}
