/*
 * Persists inquiry filters in SharedPreferences and mirrors them in a BehaviorSubject that starts
 * at the default filters. updateGroup writes the fields and then emits them, and deleteGroup
 * clears the preferences and then emits the defaults, so observers see each change made through
 * this class. getGroupsByIds reads the saved fields straight from preferences and combines them
 * with interests supplied by the caller, while getGroup and observeGroup only reflect the subject.
 */
package com.pririlin.local.gsonmodels.enummap

import android.content.SharedPreferences
import androidx.core.content.edit
import com.pririlin.data.api.local.FiltersRepository
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.InquiryFilters
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class FiltersLocalDs(private val sharedPrefs: SharedPreferences) : FiltersRepository {
    private val filtersSubject: BehaviorSubject<InquiryFilters> = BehaviorSubject.createDefault(InquiryFilters.getDefaultFilters())

    override fun getGroup(): Single<InquiryFilters> {
        // Gives the subject's current value, which stays at the defaults until updateGroup runs,
        // even when preferences already hold saved filters.
        return filtersSubject.firstOrError()
    }

    override fun getGroupsByIds(interests: List<Group2>): Single<InquiryFilters> {
        return Single.fromCallable { readFilters(interests) }
    }

    override fun updateGroup(filters: InquiryFilters): Completable {
        return Completable.fromAction {
            writeFilters(filters)
            filtersSubject.onNext(filters)
        }
    }

    override fun observeGroup(): Observable<InquiryFilters> {
        return filtersSubject
    }

    override fun deleteGroup(): Completable {
        return Completable.fromAction {
            clearPrefs()
            filtersSubject.onNext(InquiryFilters.getDefaultFilters())
        }
    }

    private fun clearPrefs() {
        // clear removes every key in this preferences file, not only the filter keys.
        sharedPrefs.edit().clear().apply()
    }

    private fun writeFilters(filters: InquiryFilters) {
        sharedPrefs.edit {
            // Interests are not written; the saved flag marks that the other fields are present.
            putBoolean(KEY_IS_SAVED, true)
            putLong(KEY_LOCATION_ID, filters.city.id)
            putString(KEY_LOCATION_NAME, filters.city.name)
            putInt(KEY_AGE_START, filters.ageStart)
            putInt(KEY_AGE_END, filters.ageEnd)
            putString(KEY_GENDER, filters.gender)
        }
    }

    private fun readFilters(list: List<Group2>): InquiryFilters {
        // Without the saved flag the defaults are returned and the list is ignored; with it, each
        // missing key falls back on its own, e.g. no stored age start gives 17.
        return if (sharedPrefs.getBoolean(KEY_IS_SAVED, false)) {
           InquiryFilters(
                city = City(
                    id = sharedPrefs.getLong(KEY_LOCATION_ID, -1),
                    name = sharedPrefs.getString(KEY_LOCATION_NAME, "") ?: ""
                ),
                ageStart = sharedPrefs.getInt(KEY_AGE_START, 17),
                ageEnd = sharedPrefs.getInt(KEY_AGE_END, 70),
                gender = sharedPrefs.getString(KEY_GENDER, "Не указан") ?: "Не указан",
                interests = list
            )
        } else {
            InquiryFilters.getDefaultFilters()
        }
    }

    companion object {
        private const val KEY_IS_SAVED = "com.pririlin.local.gsonmodels.ds.InquiryFiltersLocalDS.KEY_IS_SAVED"
        private const val KEY_LOCATION_ID = "com.pririlin.local.gsonmodels.ds.InquiryFiltersLocalDS.KEY_LOCATION_ID"
        private const val KEY_LOCATION_NAME = "com.pririlin.local.gsonmodels.ds.InquiryFiltersLocalDS.KEY_LOCATION_NAME"
        private const val KEY_AGE_START = "com.pririlin.local.gsonmodels.ds.InquiryFiltersLocalDS.KEY_AGE_START"
        private const val KEY_AGE_END = "com.pririlin.local.gsonmodels.ds.InquiryFiltersLocalDS.KEY_AGE_END"
        private const val KEY_GENDER = "com.pririlin.local.gsonmodels.ds.InquiryFiltersLocalDS.KEY_GENDER"
    }
}
