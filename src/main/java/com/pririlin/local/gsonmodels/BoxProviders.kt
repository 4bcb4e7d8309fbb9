package com.pririlin.local.gsonmodels

import com.pririlin.local.gsonmodels.models.CategoryOB
import com.pririlin.local.gsonmodels.models.GroupOB
import com.pririlin.local.gsonmodels.models.LocationOB
import com.pririlin.local.gsonmodels.models.TagOB
import com.pririlin.local.gsonmodels.models.UserGroupOB
import io.objectbox.BoxStore
import io.objectbox.a_2

/**
 * Each box comes from the given BoxStore and is keyed only by its entity class.
 */
object BoxProviders {

    fun provideTagBox(boxStore: BoxStore): a_2<TagOB> = boxStore.d(TagOB::class.java)

    fun provideGroupBox(boxStore: BoxStore): a_2<GroupOB> = boxStore.d(GroupOB::class.java)

    /**
     * The user-group box is a separate box from the group box, though both are handed to group
     * repositories.
     */
    fun provideUserGroupBox(boxStore: BoxStore): a_2<UserGroupOB> = boxStore.d(UserGroupOB::class.java)

    fun provideCategoryBox(boxStore: BoxStore): a_2<CategoryOB> = boxStore.d(CategoryOB::class.java)

    fun provideLocationBox(boxStore: BoxStore): a_2<LocationOB> = boxStore.d(LocationOB::class.java)

}
