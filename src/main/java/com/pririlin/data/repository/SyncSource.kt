/*
 * Declares a setting update and a reset that only complete, and a referral id fetch.
 */
package com.pririlin.data.repository

import io.reactivex.Completable
import io.reactivex.Single

interface SyncSource {
  fun updateSetting(name: String): Completable
  fun fetchReferralId(): Single<Long>
  fun resetSettings(): Completable
}
