package com.pririlin.remote

import com.pririlin.data.api.PointsApi
import com.pririlin.remote.model.DeviceResponse
import com.pririlin.remote.api.RemoteApi
import io.reactivex.functions.Function
import io.reactivex.Single
import retrofit2.HttpException

class RemotePushRepository(private val securedService: RemoteApi) : PointsApi {

    private object ResponseIdMapper : Function<DeviceResponse, Long> {
        /**
         * Gives -1 when the response has no device or the device has no id, the same value a 422
         * error produces, so callers cannot tell these cases apart.
         */
        override fun apply(it: DeviceResponse) = it.device?.id ?: -1L
    }

    /**
     * Sends the token as push_identifier with device_type always android; only a 422 HttpException
     * is replaced, every other error goes to Single.error(error) unchanged.
     */
    override fun registerDevice(userId: Long, token: String) =
        securedService.registerUserDevice(userId, mapOf(PUSH_IDENTIFIER to token, DEVICE_TYPE to ANDROID))
            .map(ResponseIdMapper)
            .onErrorResumeNext { error: Throwable ->
                if (error.isUnprocessable) {
                    // A 422 response is turned into a success with an id of -1
                    Single.just(-1L)
                } else {
                    Single.error(error)
                }
            }

    override fun deleteDevice(userId: Long, deviceId: Long) =
        securedService.deleteUserDevice(userId, deviceId).ignoreElement().onErrorComplete()

    private val Throwable.isUnprocessable get() =
        this is HttpException && this.code() == 422

    companion object {
        private const val PUSH_IDENTIFIER = "push_identifier"
        private const val DEVICE_TYPE = "device_type"
        private const val ANDROID = "android"
    }
}
