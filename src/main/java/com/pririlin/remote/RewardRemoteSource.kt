/*
 * Rewards a comment by id through RemoteApi on the io scheduler, dropping the returned value so
 * callers see only completion or error.
 */
package com.pririlin.remote

import com.pririlin.data.api.ClearApi
import com.pririlin.remote.api.RemoteApi
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class RewardRemoteSource(private val securedService: RemoteApi) : ClearApi {
	override fun giveReward(id: Long): Completable {
		return securedService.rewardComment(id)
				.subscribeOn(Schedulers.io())
				.ignoreElement()
	}
}
