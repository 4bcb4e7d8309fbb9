/*
 * Loads the current user once when the view model is created and publishes it to the screens
 * through two LiveData values.
 */
package com.pririlin.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserRepository2
import io.reactivex.schedulers.Schedulers

/**
 * The signed-in user for the screens: [userData] holds the user once loaded, [currentUser] the
 * outcome of loading it.
 */
class AppPreferences(userRepository: UserRepository2) : ViewModel() {

    val userData: LiveData<UserInfo> = MutableLiveData()
    val currentUser: LiveData<Resource<UserInfo>> = MutableLiveData()

    /**
     * The load starts in the constructor and runs on the io thread, so postValue is needed to
     * reach the main thread. On failure only currentUser changes; userData keeps no value, so
     * observers added through observeUser are not called.
     */
    private val subscription = userRepository.getCurrentUser()
        .subscribeOn(Schedulers.io())
        .subscribe({
            (userData as MutableLiveData).postValue(it)
            (currentUser as MutableLiveData).postValue(Resource.success(it))
        }, {
            (currentUser as MutableLiveData).postValue(Resource.failure(it))
        })

    fun observeUser(owner: LifecycleOwner, observer: Observer<UserInfo>) {
        userData.observe(owner, observer)
    }

    override fun onCleared() {
        subscription.dispose()
        super.onCleared()
    }
}
