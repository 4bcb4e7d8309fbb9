package com.pririlin.connectivity

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object NetworkConnectivityCheck : Function<Connectivity, SingleSource<Boolean>> {
    /**
     * The argument is not used; the result comes only from ReactiveNetwork.checkInternetConnectivity().
     */
    override fun apply(it: Connectivity): SingleSource<Boolean> = ReactiveNetwork.checkInternetConnectivity()
}
