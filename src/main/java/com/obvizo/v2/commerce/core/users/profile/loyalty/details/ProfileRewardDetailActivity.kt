/*
 * Shows the details of one reward inside a navbar screen. startActivity puts the section id, an
 * optional Reward and a reward id into the intent. onCreate inflates the layout, adds a back
 * button and title, and on first creation adds ProfileRewardDetailsFragment built from those
 * extras. Lateral forward animations run on start and lateral back animations run in finish.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.commit
import com.obvizo.v2.commerce.R
import com.obvizo.v2.R as CoreR
import com.obvizo.v2.commerce.core.data.requests.data.Reward
import com.obvizo.v2.core.common.activities.GBNavbarActivity
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.data.languages.Languages

class ProfileRewardDetailActivity : GBNavbarActivity() {

    private val LAYOUT_ID = R.layout.profile_my_rewards_activity

    private var sectionId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LayoutInflater.from(baseContext).inflate(LAYOUT_ID, mContent, true)

        // A missing extra leaves the section id empty.
        sectionId = intent.getStringExtra(EXTRA_SECTION_ID) ?: ""
        // The back button is built with mSectionId, not the sectionId read on the line above.
        val button = CommonNavbarButton.createBackButton(this, mSectionId)
        mNavBar.addLeftButton(button) { onBackPressed() }
        mNavBar.removeClickOnNavbarLogo()
        mNavBar.setTitle(Languages.getCommerceProfileLoyaltyMyRewards(), true)

        // A recreated activity gets its fragment back from the saved state
        if (savedInstanceState == null) initDetailsFragment()
    }

    private fun initDetailsFragment() {
        supportFragmentManager.commit {
            // The reward extra is null when only an id was passed, and the fragment receives both
            // the reward and the id.
            val fragment = ProfileRewardDetailsFragment.newInstance(
                sectionId,
                intent.getParcelableExtra(EXTRA_REWARD),
                intent.getStringExtra(EXTRA_REWARD_ID) ?: ""
            )
            add(R.id.fragment_container, fragment)
        }
    }


    override fun finish() {
        super.finish()
        // This runs after super.finish so the back animation replaces the default exit transition.
        overridePendingTransition(CoreR.anim.activity_back_enter_lateral_animation, CoreR.anim.activity_back_exit_lateral_animation)
    }


    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    companion object {
        val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"
        val EXTRA_REWARD = "EXTRA_REWARD"
        val EXTRA_REWARD_ID = "EXTRA_REWARD_ID"
        /**
         * rewardId defaults to the reward's id, or to an empty string when there is no reward, so
         * a caller can pass just an id.
         */
        fun startActivity(context: Context, sectionId: String, reward: Reward? = null, rewardId: String = reward?.id ?: "") {
            val intent = Intent(context, ProfileRewardDetailActivity::class.java)
            intent.putExtra(EXTRA_SECTION_ID, sectionId)
            reward?.let { intent.putExtra(EXTRA_REWARD, it) }
            intent.putExtra(EXTRA_REWARD_ID, rewardId)
            context.startActivity(intent)

            // overridePendingTransition exists only on Activity, so a start from any other context
            // uses the default transition.
            if (context is Activity) {
                context.overridePendingTransition(CoreR.anim.activity_forward_enter_lateral_animation, CoreR.anim.activity_forward_exit_lateral_animation)
            }
        }
    }
}
