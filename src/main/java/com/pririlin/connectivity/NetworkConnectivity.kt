/*
 * Reports whether the app's server can be reached. Each connectivity change, once two seconds pass
 * with no further change, starts a NetworkConnectivityCheck, and a newer change cancels any check
 * still running. Only changed results reach a BehaviorSubject, which replays the latest value to
 * each new observer.
 */
package com.pririlin.connectivity

import android.content.Context
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.pririlin.data.repository2.ChatDatabase
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class NetworkConnectivity(private val context: Context) : ChatDatabase {

    companion object
    private val connectedSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    init {
        ReactiveNetwork
            .observeNetworkConnectivity(context)
            .debounce(2, TimeUnit.SECONDS)
            .switchMapSingle(NetworkConnectivityCheck)
            .distinctUntilChanged()
            .subscribe(connectedSubject)
    }

    override fun observeConnectivity(): Observable<Boolean> {
        return connectedSubject
    }

}
