package com.pririlin.remote

import com.pririlin.data.api.PointsApi
import com.pririlin.remote.model.DeviceResponse
import com.pririlin.remote.api.RemoteApi
import io.reactivex.c.f
import io.reactivex.v
import retrofit2.HttpException

class RemotePushRepository(private val securedService: RemoteApi) : PointsApi {

    private object ResponseIdMapper : f<DeviceResponse, Long> {
        /**
         * Gives -1 when the response has no device or the device has no id, the same value a 422
         * error produces, so callers cannot tell these cases apart.
         */
        override fun a(it: DeviceResponse) = it.device?.id ?: -1L
    }

    /**
     * Sends the token as push_identifier with device_type always android; only a 422 HttpException
     * is replaced, every other error goes to v.a(error) unchanged.
     */
    override fun fetchPointsByCode(userId: Long, token: String) =
        securedService.registerUserDevice(userId, mapOf(PUSH_IDENTIFIER to token, DEVICE_TYPE to ANDROID))
            .e(ResponseIdMapper)
            .g { error ->
                if (error.isUnprocessable) {
                    // A 422 response is turned into a success with an id of -1
                    v.a(-1L)
                } else {
                    v.a(error)
                }
            }

    override fun awardPoints(userId: Long, deviceId: Long) =
        securedService.deleteUserDevice(userId, deviceId).b().b()

    private val Throwable.isUnprocessable get() =
        this is HttpException && this.a() == 422

    companion object {
        private const val PUSH_IDENTIFIER = "push_identifier"
        private const val DEVICE_TYPE = "device_type"
        private const val ANDROID = "android"
    }
}
