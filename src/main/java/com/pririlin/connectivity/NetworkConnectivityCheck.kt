/*
 * Maps each connectivity event to a one-shot socket check of the API server, so "connected" means
 * the server accepts a connection, not merely that a network exists.
 */
package com.pririlin.connectivity

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import okhttp3.HttpUrl

/**
 * The URL comes from the pririlin.api.url system property or the built-in default. HttpUrl
 * supplies the scheme's default port when none is given, so the https default gives port 443.
 */
internal object NetworkConnectivityCheck : Function<Connectivity, SingleSource<Boolean>> {
    /**
     * The argument is not used; the result comes only from whether the app's server takes a connection.
     */
    override fun apply(it: Connectivity): SingleSource<Boolean> = HttpUrl.get(System.getProperty("pririlin.api.url", "https://api.service.example/")).let { server ->
        ReactiveNetwork.checkInternetConnectivity(InternetObservingSettings.builder().host(server.host()).port(server.port()).strategy(SocketInternetObservingStrategy()).build()) }
}
