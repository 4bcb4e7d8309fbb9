package com.pririlin.connectivity

import com.github.a.a.a.a.a_2
import com.github.a.a.a.a.c
import io.reactivex.c.f
import io.reactivex.z

internal object NetworkConnectivityCheck : f<a_2, z<out Boolean>> {
    /**
     * The argument is not used; the result comes only from c.a().
     */
    override fun a(it: a_2) = c.a()
}
