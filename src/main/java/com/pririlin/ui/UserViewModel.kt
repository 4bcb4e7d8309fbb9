package com.pririlin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.model.Resource
import com.pririlin.data.repository.UserRepository2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The signed-in user, loaded once, as a success or a failure.
 */
class UserViewModel(userRepository: UserRepository2) : ViewModel() {

    private val user = MutableLiveData<Resource<UserInfo>>()

    private val disposable = userRepository.getCurrentUser()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ user.value = Resource.success(it) }, { user.value = Resource.failure(it) })

    fun user(): LiveData<Resource<UserInfo>> = user

    override fun onCleared() {
        disposable.dispose()
    }
}
