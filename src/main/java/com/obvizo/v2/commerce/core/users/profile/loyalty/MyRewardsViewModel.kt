/*
 * Keeps the rewards screen state in a StateFlow that starts as Loading. loadRewards collects
 * results from loadRewardsBlock in the view model's scope and publishes each one as Success,
 * unless it is a fresh failure and a list is already on screen.
 */
package com.obvizo.v2.commerce.core.users.profile.loyalty

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class MyRewardsViewModel: ViewModel() {

    private val _myRewardsState: MutableStateFlow<MyRewardsUiState> = MutableStateFlow(MyRewardsUiState.Loading)
    val myRewardsUiState: StateFlow<MyRewardsUiState> = _myRewardsState


    fun loadRewards(page: Int = 1) {
        viewModelScope.launch {
            // Each call launches a new collector, so repeated calls run side by side.
            loadRewardsBlock(page).collect { result ->
                // A failed fresh response must not replace rewards that are already shown
                if (!result.isCache && !result.isSuccess() && _myRewardsState.value is MyRewardsUiState.Success) {
                    return@collect
                }
                // Cached results and failures while nothing is shown still become Success with the
                // list they carry.
                _myRewardsState.emit(MyRewardsUiState.Success(result.listDataResponse))
            }
        }
    }

}
