package com.obvizo.v2.commerce.core.users.profile.loyalty

import com.obvizo.v2.commerce.core.data.requests.data.Reward
import com.obvizo.v2.core.data.network.GBHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * One answer for a page of rewards: from the cache or fresh from the server.
 */
data class ListDataResult<T>(val listDataResponse: List<T>, val isCache: Boolean, private val success: Boolean) {
    fun isSuccess() = success
}

private val rewardsCache = HashMap<Int, List<Reward>>()

/**
 * The rewards of a page: the cached ones first when there are some, then the server's answer
 * (an empty list when it failed).
 */
fun loadRewardsBlock(page: Int): Flow<ListDataResult<Reward>> = flow {
    synchronized(rewardsCache) { rewardsCache[page] }?.let { emit(ListDataResult(it, true, true)) }
    val response = withContext(Dispatchers.IO) { GBHttpClient.execute("GET", "loyalty/rewards?page=$page", null) }
    if (response.isSuccess) {
        val items = response.items
        val rewards = (0 until items.length()).map { Reward(items.getJSONObject(it)) }
        synchronized(rewardsCache) { rewardsCache[page] = rewards }
        emit(ListDataResult(rewards, false, true))
    } else {
        emit(ListDataResult(emptyList(), false, false))
    }
}
