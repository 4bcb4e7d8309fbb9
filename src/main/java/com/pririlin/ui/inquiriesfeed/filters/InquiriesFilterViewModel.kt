/*
 * Backs the inquiry filter screen and exposes filter state, groups, a loading flag and one-shot
 * navigation events as LiveData. On creation it loads stored filters, or ones built from the
 * current user when they equal the defaults, then loads all groups marked by those filters'
 * interests. Setters mutate one FilterState in place. applyFilters compares the UI's group flags
 * with a snapshot taken at load, subscribes or unsubscribes the changed groups, saves the result
 * and posts a close event. Both chains run on the io scheduler, so results are posted rather than
 * set.
 */
package com.pririlin.ui.inquiriesfeed.filters

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pririlin.R
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.InquiryFilters
import com.pririlin.navigation.ActivityAction
import com.pririlin.subscription.InquiryFilterGroup as Category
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
     * Snapshot of the groups as loaded, copied so that later isSelected toggles on the posted list
     * leave it unchanged; apply compares against it by id.
     */
    private val selectedGroups = mutableListOf<Category>()

    // data
    private val filtersLiveData = MutableLiveData<FilterState>()

    private val groupsLiveData = MutableLiveData<List<Category>>()
    private val loadingLiveData = SingleEventLiveData<Boolean>()
    private val eventLiveData = SingleEventLiveData<ActivityAction>()

    /**
     * State shown until loading finishes; it is replaced by the loaded filters, then mutated in
     * place by the setters.
     */
    private var filters = FilterState(City.empty, gender = "Не указан")

    private val resourceProvider = InquiryFiltersRouter()

    init {
        // Order: stored filters, or user-derived ones when they equal the defaults; then all
        // groups, each selected if its id is among the filters' interests. The snapshot and group
        // list are recorded as a side step before the filters pass on. doFinally clears the
        // loading flag on success, error or disposal.
        disposable = inquiryFiltersRepository.loadFilters()
                .flatMap { filters -> if (filters == InquiryFilters.getDefaultFilters()) loadUserFilters() else Single.just(filters) }
                .flatMap { filters ->
                    groupsRepository
                            .getAllGroups()
                            .map { list ->
                                list.map { UiMapper.toFavoriteGroupUi(it, filters.interests.any { group -> group.id == it.id }) }
                            }
                            .doOnSuccess { list -> selectedGroups.addAll(list.map { item -> item.copy() }); groupsLiveData.postValue(list) }
                            .map { filters }
                }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer { loadingLiveData.postValue(true) })
                .doFinally(Action { loadingLiveData.postValue(false) })
                .subscribe(Consumer {
                    filters = FilterState(it)
                    filtersLiveData.postValue(filters)
                }, Consumer {
                    showError(it)
                })
    }

    override fun onCleared() {
        disposable.dispose()
        loadDisposable?.dispose()
    }

    fun publishCityName() {
        eventLiveData.postValue(resourceProvider.selectLocationRoute(filters.city.name))
    }

    fun setCity(location: City) {
        filters.city = location
        // Reposts the same FilterState instance, so observers receive the mutated object; the age
        // and gender setters post nothing.
        filtersLiveData.postValue(filters)
    }

    /**
     * Blank or non-digit input falls back to 17: "abc" gives 17 and "25" gives 25. A digit string
     * too long for Int, such as "99999999999", becomes Int.MAX_VALUE.
     */
    fun setMinAge(s: String?) {
        val age = when {
            s.isNullOrBlank() -> 17
            TextUtils.isDigitsOnly(s) -> s?.toIntOrNull() ?: Int.MAX_VALUE
            else -> 17
        }
        filters.minAge = age
    }

    /**
     * Same parsing as setMinAge with a fallback of 70; applyFilters later caps the value, so
     * Int.MAX_VALUE is saved as 70.
     */
    fun setMaxAge(s: String?) {
        val age = when {
            s.isNullOrBlank() -> 70
            TextUtils.isDigitsOnly(s) -> s?.toIntOrNull() ?: Int.MAX_VALUE
            else -> 70
        }

        filters.maxAge = age
    }

    fun setGender(gender: String) {
        filters.gender = gender
    }

    /**
     * The zip waits for both group chains, but only the first list, the groups that end up
     * selected, becomes the interests. Ages are clamped to 17..70 at save time, so minAge 10
     * becomes 17 and maxAge 90 becomes 70. On success a close route is posted; any error posts a
     * toast.
     */
    fun applyFilters() {
        loadDisposable = Single.zip(unselectGroups(), selectGroups(),
                BiFunction<List<Group2>, List<Group2>, List<Group2>> { subscriptions, _ -> subscriptions })
                .map { groups ->
                    InquiryFilters(
                            city = filters.city,
                            ageStart = maxOf(filters.minAge, 17),
                            ageEnd = minOf(filters.maxAge, 70),
                            gender = filters.gender,
                            interests = groups
                    )
                }
                .flatMapCompletable { filters -> inquiryFiltersRepository.saveFilters(filters) }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer { loadingLiveData.postValue(true) })
                .doFinally(Action { loadingLiveData.postValue(false) })
                .subscribe(
                        Action { eventLiveData.postValue(resourceProvider.closeRoute()) },
                        Consumer { showError(it) }
                )
    }

    fun getFilters(): LiveData<FilterState> = filtersLiveData

    fun getGroupsData(): LiveData<List<Category>> = groupsLiveData

    fun getLoading(): LiveData<Boolean> = loadingLiveData

    fun getEvents(): LiveData<ActivityAction> = eventLiveData

    private fun showError(e: Throwable) {
        eventLiveData.postValue(resourceProvider.createToastAction(R.string.default_error_message))
    }

    /**
     * Reads the UI's current flags; empty when no group list has been posted yet.
     */
    private fun getSelectedGroupItems() = groupsLiveData.value?.filter { it.isSelected }?.map { UiMapper.toGroupRecordFromCategory(it) }
            ?: emptyList()

    private fun getUnselectedGroupItems() = groupsLiveData.value?.filter { !it.isSelected }?.map { UiMapper.toGroupRecordFromCategory(it) }
            ?: emptyList()

    /**
     * Builds filters from the current user and the group tags when the stored filters equal the
     * defaults.
     */
    private fun loadUserFilters() =
            userRepository.getCurrentUser()
                    .flatMap { user ->
                        groupsRepository
                                .getGroupTags()
                                .map { groups -> InquiryFilters.fromUserGroups(user, groups) }
                    }

    /**
     * Each group now selected is matched by id to its loaded snapshot. Selected before too: kept
     * unchanged. Not selected before: it is subscribed and kept once that succeeds.
     */
    private fun unselectGroups(): Single<List<Group2>> =
            Observable.fromIterable(getSelectedGroupItems())
                    .concatMapMaybe { sourceGroup ->
                        val destination = selectedGroups.first { sourceGroup.id == it.id }
                        // first above throws when no snapshot entry has this id, which fails the
                        // whole apply and shows the error toast. A failed save becomes completion,
                        // so that group is left out of the interests.
                        if (destination.isSelected) {
                            Maybe.just(sourceGroup)
                        } else {
                            Maybe.fromSingle(groupsRepository
                                    .saveGroup(sourceGroup)
                                    .toSingleDefault(sourceGroup))
                                    .onErrorComplete()
                        }
                    }
                    .toList()

    /**
     * Mirror of unselectGroups for groups now unselected: if the snapshot had it selected, it is
     * unsubscribed; otherwise it is kept as is.
     */
    private fun selectGroups(): Single<List<Group2>> =
            Observable.fromIterable(getUnselectedGroupItems())
                    .concatMapMaybe { sourceGroup ->
                        val destination = selectedGroups.first { sourceGroup.id == it.id }
                        // The zip in applyFilters discards this list, so only the removals matter;
                        // a failed removal is dropped without failing the apply.
                        if (destination.isSelected) {
                            Maybe.fromSingle(groupsRepository
                                    .removeGroup(sourceGroup)
                                    .toSingleDefault(sourceGroup))
                                    .onErrorComplete()
                        } else {
                            Maybe.just(sourceGroup)
                        }
                    }
                    .toList()


    /**
     * Mutable holder shared by the setters and applyFilters; the InquiryFilters constructor copies
     * city, ages and gender but not interests.
     */
    class FilterState(
            var city: City,
            var minAge: Int = 17,
            var maxAge: Int = 70,
            var gender: String
    ) {
        constructor(filters: InquiryFilters) : this(filters.city, filters.ageStart, filters.ageEnd, filters.gender)
    }
}
