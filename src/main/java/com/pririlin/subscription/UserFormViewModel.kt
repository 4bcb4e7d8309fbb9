/*
 * Keeps a user form's inputs as MutableLiveData and offers getters that read their current values,
 * trimming name and email.
 */
package com.pririlin.subscription

import androidx.lifecycle.MutableLiveData

class UserFormViewModel {
    val name: MutableLiveData<String> = MutableLiveData("")
    val email: MutableLiveData<String> = MutableLiveData("")
    val selectedIds: MutableLiveData<Set<Long>> = MutableLiveData(setOf<Long>())
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val genderLiveData: MutableLiveData<String> = MutableLiveData("")
    val location: MutableLiveData<LocationUI> = MutableLiveData()
    val ageLiveData: MutableLiveData<String> = MutableLiveData("")
    val avatarLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * Starts at Long.MIN_VALUE, so it is not null before its first assignment.
     */
    val sinceId: MutableLiveData<Long> = MutableLiveData<Long>().apply { value = Long.MIN_VALUE }
    var contactType: String = "email"
    var locationFilter: String? = null
    var groupFilter: String? = null


    /**
     * A null or whitespace-only name gives an empty string; for example, "  a b " gives "a b".
     */
    val trimmedName: String get() = name.value?.trim() ?: ""
    val trimmedEmail: String get() = email.value?.trim() ?: ""
    /**
     * Throws if genderLiveData has been set to null. It starts as an empty string, so a read
     * before any input returns "".
     */
    val genderValue: String get() = genderLiveData.value!!
    val locationValue: LocationUI? get() = location.value
    val ageValue: String get() = ageLiveData.value!!
    val avatar: String? get() = avatarLiveData.value
    val errorMessageValue: String? get() = errorMessage.value
    val selectedIdsValue: Set<Long>? get() = selectedIds.value
}
