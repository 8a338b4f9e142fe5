/*
 * Builds the screen in code as a padded vertical stack of title, description and points text
 * views. onViewCreated shows the Reward passed as an argument at once; without one it looks up the
 * reward id through MyRewardsViewModel, one page at a time. The lookup collects myRewardsUiState
 * for the view's lifetime and asks for the next page whenever a Success page lacks the id.
 * showReward writes into views made in onCreateView, so it must only run after that.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.obvizo.v2.commerce.core.data.requests.data.Reward
import com.obvizo.v2.commerce.core.users.profile.loyalty.MyRewardsUiState
import com.obvizo.v2.commerce.core.users.profile.loyalty.MyRewardsViewModel
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.languages.Languages
import kotlinx.coroutines.launch

/**
 * Shows one reward: the one given, else the user's reward with the given id.
 */
class ProfileRewardDetailsFragment : Fragment() {

    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var pointsView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Sixteen dp converted to pixels, used on all four sides of the stack.
        val padding = UiUtils.convertDpToPixel(16f, context)
        titleView = TextView(context).apply { textSize = 20f }
        descriptionView = TextView(context)
        pointsView = TextView(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(titleView)
            addView(descriptionView)
            addView(pointsView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when newInstance was given no reward; the id lookup below then takes over.
        val reward: Reward? = requireArguments().getParcelable(ARG_REWARD)
        if (reward != null) {
            showReward(reward)
            return
        }
        val rewardId = requireArguments().getString(ARG_REWARD_ID)
        val viewModel = ViewModelProvider(this).get(MyRewardsViewModel::class.java)
        // Bumped before each further request, so the first page without the id leads to a request
        // for page 2, the next to page 3.
        var page = 1
        // Tied to the view's lifecycle, so collection ends when the view is destroyed and never
        // writes into a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.myRewardsUiState.collect { state ->
                if (state is MyRewardsUiState.Success) {
                    // Not on this page: the next one, until a page fails or is empty
                    val reward = state.rewards.firstOrNull { it.id == rewardId }
                    // A Success page with no rewards stops the paging.
                    if (reward != null) showReward(reward) else if (state.rewards.isNotEmpty()) viewModel.loadRewards(++page)
                }
            }
        }
        // Starts the first load; the collector above handles its result and any later pages.
        viewModel.loadRewards()
    }

    private fun showReward(reward: Reward) {
        titleView.text = reward.title
        descriptionView.text = reward.description
        // Points followed by the translated label, for example 120 and a space before the label
        // text.
        pointsView.text = "${reward.points} ${Languages.getCommerceProfileLoyaltyPoints()}"
    }

    companion object {
        /**
         * Argument keys; the reward and its id are read back in onViewCreated.
         */
        private const val ARG_SECTION_ID = "sectionId"
        private const val ARG_REWARD = "reward"
        private const val ARG_REWARD_ID = "rewardId"

        /**
         * Stores both the reward, which may be null, and its id, so the screen can show the reward
         * directly or fall back to the id lookup.
         */
        fun newInstance(sectionId: String, reward: Reward?, rewardId: String) = ProfileRewardDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_SECTION_ID, sectionId)
                putParcelable(ARG_REWARD, reward)
                putString(ARG_REWARD_ID, rewardId)
            }
        }
    }
}
