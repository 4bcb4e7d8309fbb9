package com.pririlin.ui

import com.pririlin.data.repository.MediaRepository
import com.pririlin.network.client.NetworkClient
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Supplies a NetworkClient whose only dependency is the unqualified MediaRepository binding from
 * the captured scope.
 */
class NetworkClientDefinition(private val scope: org.koin.c.a.a_2) :
    (org.koin.b.c.a_2) -> NetworkClient {

    /**
     * The definition parameters are ignored.
     */
    override fun invoke(p1: org.koin.b.c.a_2): NetworkClient {
        return NetworkClient(
            scope.f().a().a<MediaRepository>(
                d(
                    "",
                    MediaRepository::class,
                    null,
                    b_2.a()
                )
            )
        )
    }
}
