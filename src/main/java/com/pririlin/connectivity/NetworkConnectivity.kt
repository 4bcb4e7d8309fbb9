package com.pririlin.connectivity

import android.content.Context
import com.github.a.a.a.a.c
import com.pririlin.data.repository2.ChatDatabase
import io.reactivex.i.a_2
import io.reactivex.o
import java.util.concurrent.TimeUnit

class NetworkConnectivity(private val context: Context) : ChatDatabase {

    companion object
    /**
     * One subject per instance; every observer shares the stream that init feeds.
     */
    private val connectedSubject: a_2<Boolean> = a_2.k()

    init {
        // The chain starts when the object is built, not when someone subscribes.
        c
            .a(context)
            .b(2, TimeUnit.SECONDS)
            .h(NetworkConnectivityCheck)
            .d()
            .a(connectedSubject)
    }

    /**
     * Always returns the same subject instance, never a new stream.
     */
    override fun observeConnectivity(): o<Boolean> {
        return connectedSubject
    }

}
