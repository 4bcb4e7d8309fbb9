/*
 * Saves a token in SharedPreferences and notifies watchers through a PublishSubject once the save
 * action completes. Because the subject keeps no value, watchToken subscribers only see tokens set
 * after they subscribe, while fetchToken reads the stored one.
 */
package com.pririlin.local.gsonmodels.enummap

import android.content.SharedPreferences
import com.pririlin.data.api.TokenRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class TokenLocalDs(private val sharedPrefs: SharedPreferences) : TokenRepository {
    private val tokenSubject: PublishSubject<String> = PublishSubject.create()

    override fun setToken(token: String): Completable {
        return Completable.fromAction { sharedPrefs.edit().putString(SHARED_PREF_KEY_TOKEN, token).apply() }
            .doOnComplete { tokenSubject.onNext(token) }
    }

    override fun fetchToken(): Single<String> {
        // Gives an empty string when no token has been stored.
        return Single.fromCallable { sharedPrefs.getString(SHARED_PREF_KEY_TOKEN, "") }
    }

    override fun watchToken(): Observable<String> {
        return tokenSubject
    }

    companion object {
        private const val SHARED_PREF_KEY_TOKEN = "com.pririlin.local.gsonmodels.ds.FirebaseTokenLocalDs.SHARED_PREF_KEY_TOKEN"
    }
}
