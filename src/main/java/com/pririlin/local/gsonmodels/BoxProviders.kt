/*
 * Obtains the ObjectBox box for each local entity type from a given BoxStore. GsonModelMapper
 * calls these to hand boxes to the local repositories, and it uses provideGroupBox for both the
 * group and the user-group repositories.
 */
package com.pririlin.local.gsonmodels

import com.pririlin.local.gsonmodels.models.CategoryOB
import com.pririlin.local.gsonmodels.models.GroupOB
import com.pririlin.local.gsonmodels.models.LocationOB
import com.pririlin.local.gsonmodels.models.TagOB
import com.pririlin.local.gsonmodels.models.UserGroupOB
import io.objectbox.BoxStore
import io.objectbox.Box

object BoxProviders {

    fun provideTagBox(boxStore: BoxStore): Box<TagOB> = boxStore.boxFor(TagOB::class.java)

    fun provideGroupBox(boxStore: BoxStore): Box<GroupOB> = boxStore.boxFor(GroupOB::class.java)

    fun provideUserGroupBox(boxStore: BoxStore): Box<UserGroupOB> = boxStore.boxFor(UserGroupOB::class.java)

    fun provideCategoryBox(boxStore: BoxStore): Box<CategoryOB> = boxStore.boxFor(CategoryOB::class.java)

    fun provideLocationBox(boxStore: BoxStore): Box<LocationOB> = boxStore.boxFor(LocationOB::class.java)

}
