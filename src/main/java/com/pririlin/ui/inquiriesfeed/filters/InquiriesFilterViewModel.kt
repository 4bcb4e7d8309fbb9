package com.pririlin.ui.inquiriesfeed.filters

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pririlin.R
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.model.entity.City
import com.pririlin.data.model.entity.Group2
import com.pririlin.data.model.entity.InquiryFilters
import com.pririlin.action.ActivityAction
import com.pririlin.subscription.Category
import com.pririlin.subscription.UiMapper
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class InquiriesFilterViewModel(
        private val groupsRepository: GroupsRepository,
        private val userRepository: UserRepository2,
        private val inquiryFiltersRepository: InquiryFiltersRepository
) : ViewModel() {
    private val disposable: Disposable
    private var loadDisposable: Disposable? = null
    /**
     * Snapshot of each group's selection as loaded; unselectGroups and selectGroups compare the
     * current selection against it and remove each matched entry.
     */
    private val selectedGroups = mutableListOf<Category>()

    // data
    private val filtersLiveData = MutableLiveData<FilterState>()

    private val groupsLiveData = MutableLiveData<List<Category>>()
    private val loadingLiveData = SingleEventLiveData<Boolean>()
    private val eventLiveData = SingleEventLiveData<ActivityAction>()

    /**
     * Defaults used until the saved or user filters finish loading and replace this state.
     */
    private var filters = FilterState(City.unspecified(), gender = "Не указан")

    private val resourceProvider = InquiryFiltersRouter()

    /**
     * Saved filters win; if they equal InquiryFilters.empty(), filters are built from the current
     * user and their groups instead. Groups are marked selected when their id appears in the
     * resulting filters.
     */
    init {
        disposable = inquiryFiltersRepository.loadFilters()
                .a { filters -> if (filters == InquiryFilters.empty()) loadUserFilters() else Single.just(filters) }
                .a { filters ->
                    groupsRepository
                            .loadGroups()
                            .map { list ->
                                list.map { UiMapper.toFavoriteGroupUi(it, filters.groups.any { group -> group.id == it.id }) }
                            }
                            .c { list -> selectedGroups.addAll(list.map { item -> item.copy() }); groupsLiveData.a(list) }
                            .map { filters }
                }
                .b(Schedulers.b())
                .doOnSubscribe(Consumer { loadingLiveData.a(true) })
                .b(Action { loadingLiveData.a(false) })
                .subscribe(Consumer {
                    // Replaces the defaults wholesale, so edits made before loading finishes are
                    // lost.
                    filters = FilterState(it)
                    filtersLiveData.a(filters)
                }, Consumer {
                    showError(it)
                })
    }

    override fun onCleared() {
        disposable.dispose()
        loadDisposable?.dispose()
    }

    fun publishCityName() {
        eventLiveData.a(resourceProvider.selectLocationRoute(filters.city.name))
    }

    fun setCity(location: City) {
        filters.city = location
        filtersLiveData.a(filters)
    }

    /**
     * Blank or non-digit input falls back to 17; digits are parsed as given and clamped only in
     * applyFilters.
     */
    fun setMinAge(s: String?) {
        val age = when {
            s.isNullOrBlank() -> 17
            TextUtils.isDigitsOnly(s) -> Integer.parseInt(s)
            else -> 17
        }
        filters.minAge = age
    }

    /**
     * Blank or non-digit input falls back to 70, e.g. "abc" gives 70 and "85" stays 85 until
     * applyFilters caps it.
     */
    fun setMaxAge(s: String?) {
        val age = when {
            s.isNullOrBlank() -> 70
            TextUtils.isDigitsOnly(s) -> Integer.parseInt(s)
            else -> 70
        }

        filters.maxAge = age
    }

    fun setGender(gender: String) {
        filters.gender = gender
    }

    /**
     * Runs the unsubscribe and subscribe passes together; only the first pass's list is kept as
     * the saved groups, the second result is dropped. The route closes only after saving
     * completes.
     */
    fun applyFilters() {
        loadDisposable = Single.zip(unselectGroups(), selectGroups(),
                BiFunction<List<Group2>, List<Group2>, List<Group2>> { subscriptions, _ -> subscriptions })
                .map { groups ->
                    InquiryFilters(
                            city = filters.city,
                            minAge = maxOf(filters.minAge, 17),
                            maxAge = minOf(filters.maxAge, 70),
                            gender = filters.gender,
                            groups = groups
                    )
                }
                .flatMapCompletable { filters -> inquiryFiltersRepository.saveFilters(filters) }
                .b(Schedulers.b())
                .doOnSubscribe(Consumer { loadingLiveData.a(true) })
                .d(Action { loadingLiveData.a(false) })
                .subscribe(
                        Action { eventLiveData.a(resourceProvider.closeRoute()) },
                        Consumer { showError(it) }
                )
    }

    fun getFilters(): LiveData<FilterState> = filtersLiveData

    fun getGroupsData(): LiveData<List<Category>> = groupsLiveData

    fun getLoading(): LiveData<Boolean> = loadingLiveData

    fun getEvents(): LiveData<ActivityAction> = eventLiveData

    private fun showError(e: Throwable) {
        eventLiveData.a(resourceProvider.showErrorRoute(R.string.default_error_message))
    }

    /**
     * Empty when groups have not loaded yet, so applying then changes no subscriptions.
     */
    private fun getSelectedGroupItems() = groupsLiveData.value?.filter { it.isSelected }?.map { UiMapper.toGroupRecord(it) }
            ?: emptyList()

    private fun getUnselectedGroupItems() = groupsLiveData.value?.filter { !it.isSelected }?.map { UiMapper.toGroupRecord(it) }
            ?: emptyList()

    private fun loadUserFilters() =
            userRepository.currentUser()
                    .a { user ->
                        groupsRepository
                                .loadUserGroups()
                                .map { groups -> InquiryFilters.fromUser(user, groups) }
                    }

    /**
     * Each group now selected is matched by id to its loaded snapshot. Selected before too: kept
     * unchanged. Not selected before: the call goes to unsubscribe and the group is kept once it
     * succeeds.
     */
    private fun unselectGroups(): Single<List<Group2>> =
            Observable.fromIterable(getSelectedGroupItems())
                    .d { sourceGroup ->
                        val destination = selectedGroups.removeAt(selectedGroups.indexOfFirst { sourceGroup.id == it.id })
                        if (destination.isSelected) {
                            Maybe.just(sourceGroup)
                        } else {
                            Maybe.fromSingle(groupsRepository
                                    .unsubscribe(sourceGroup)
                                    .a(sourceGroup))
                                    .b()
                        }
                    }
                    .toList()

    /**
     * Mirror of unselectGroups for groups now unselected: if the snapshot had it selected,
     * subscribe is called; otherwise it is kept as is.
     */
    private fun selectGroups(): Single<List<Group2>> =
            Observable.fromIterable(getUnselectedGroupItems())
                    .d { sourceGroup ->
                        val destination = selectedGroups.removeAt(selectedGroups.indexOfFirst { sourceGroup.id == it.id })
                        if (destination.isSelected) {
                            Maybe.fromSingle(groupsRepository
                                    .subscribe(sourceGroup)
                                    .a(sourceGroup))
                                    .b()
                        } else {
                            Maybe.just(sourceGroup)
                        }
                    }
                    .toList()


    /**
     * Mutable so setters edit the current state in place; age defaults match the clamp range of 17
     * to 70.
     */
    class FilterState(
            var city: City,
            var minAge: Int = 17,
            var maxAge: Int = 70,
            var gender: String
    ) {
        // Copies only city, ages and gender; groups live in the groups list instead.
        constructor(filters: InquiryFilters) : this(filters.city, filters.minAge, filters.maxAge, filters.gender)
    }
}
