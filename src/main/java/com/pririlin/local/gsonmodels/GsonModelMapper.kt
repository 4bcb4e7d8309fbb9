/*
 * Builds the local data sources behind the data-layer repository interfaces. Each ObjectBox-backed
 * source receives its boxes through BoxProviders for the BoxStore passed in. The media, path and
 * filter sources need no store and take nothing, a Context or SharedPreferences instead. Every
 * call creates a new instance, so any sharing of instances is left to the caller.
 */
package com.pririlin.local.gsonmodels

import android.content.Context
import android.content.SharedPreferences
import com.pririlin.data.api.CategoryRepository
import com.pririlin.data.api.GroupRepository
import com.pririlin.data.api.LocationRepository
import com.pririlin.data.api.MediaApi
import com.pririlin.data.api.PathSource
import com.pririlin.data.api.TagRepository
import com.pririlin.data.api.local.FiltersRepository
import com.pririlin.local.gsonmodels.enummap.CategoryLocalDs
import com.pririlin.local.gsonmodels.enummap.FiltersLocalDs
import com.pririlin.local.gsonmodels.enummap.GroupLocalDs
import com.pririlin.local.gsonmodels.enummap.GroupRepository as GroupUserLocalDs
import com.pririlin.local.gsonmodels.enummap.LocationLocalRepository
import com.pririlin.local.gsonmodels.enummap.MediaStorePathSource
import com.pririlin.local.gsonmodels.enummap.ProfileCellSource
import com.pririlin.local.gsonmodels.enummap.TagLocalRepository
import io.objectbox.BoxStore

object GsonModelMapper {

    /**
     * Takes no arguments and returns a new ProfileCellSource as the MediaApi.
     */
    fun provideMiscStorage(): MediaApi = ProfileCellSource()

    fun provideTagRepository(boxStore: BoxStore): TagRepository {
         return TagLocalRepository(BoxProviders.provideTagBox(boxStore))
     }
 
     /**
      * This and provideGroupUserRepository both return GroupRepository; this one is backed by the
      * group box alone.
      */
     fun provideGroupRepository(boxStore: BoxStore): GroupRepository {
         return GroupLocalDs(BoxProviders.provideGroupBox(boxStore))
     }

    /**
     * The enummap GroupRepository, imported under an alias, gets both the group box and the
     * user-group box and is returned as the data-layer GroupRepository.
     */
    fun provideGroupUserRepository(boxStore: BoxStore): GroupRepository {
        return GroupUserLocalDs(
            BoxProviders.provideGroupBox(boxStore),
            BoxProviders.provideUserGroupBox(boxStore)
        )
    }

    fun provideCategoryRepository(boxStore: BoxStore): CategoryRepository {
        return CategoryLocalDs(BoxProviders.provideCategoryBox(boxStore))
    }

    fun provideLocationRepository(boxStore: BoxStore): LocationRepository {
        return LocationLocalRepository(BoxProviders.provideLocationBox(boxStore))
    }

    fun provideCacheStorage(context: Context): PathSource {
        return MediaStorePathSource(context)
    }

    /**
     * Returns FiltersLocalDs over the given preferences as the FiltersRepository.
     */
    fun providePreferencesStore(sharedPref: SharedPreferences): FiltersRepository {
        return FiltersLocalDs(sharedPref)
    }

}
