/*
 * The rewards screen is either waiting for data or showing a list of rewards.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty

import com.obvizo.v2.commerce.core.data.requests.data.Reward

internal sealed class MyRewardsUiState {

    object Loading : MyRewardsUiState()

    data class Success(val rewards: List<Reward>) : MyRewardsUiState()

}
