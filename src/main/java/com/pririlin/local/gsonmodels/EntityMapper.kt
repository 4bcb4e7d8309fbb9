/*
 * Converts between domain models and the ObjectBox entity classes, field by field. Where an entity
 * field is nullable but the domain model needs a value, the mapping either uses a default or
 * asserts non-null with !!. Group2 maps to and from both GroupOB and UserGroupOB with identical
 * fields.
 */
package com.pririlin.local.gsonmodels

import com.pririlin.data.domain.model.Category
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.Tag
import com.pririlin.local.gsonmodels.models.CategoryOB
import com.pririlin.local.gsonmodels.models.GroupOB
import com.pririlin.local.gsonmodels.models.LocationOB
import com.pririlin.local.gsonmodels.models.TagOB
import com.pririlin.local.gsonmodels.models.UserGroupOB

/**
 * Converts between models and their ObjectBox entities.
 */
object EntityMapper {

    /**
     * The entity's subscribed flag becomes isSelected on the Tag, and toTagOB maps it back the
     * same way.
     */
    fun toTagData(input: TagOB) = Tag(
        id = input.id
        ,groupId = input.groupId
        ,isSelected = input.subscribed
        ,name = input.name
    )

    /**
     * Throws NullPointerException when the tag has no id, so a Tag must already have an id before
     * it is converted for storage.
     */
    fun toTagOB(input: Tag) = TagOB(
        id = input.id!!
        ,groupId = input.groupId
        ,name = input.name
        ,subscribed = input.isSelected
    )

    /**
     * A null position or usersCount is read as 0; for example, a GroupOB with usersCount null
     * yields a Group2 with usersCount 0.
     */
    fun toGroupData(input: GroupOB) = Group2(
        id = input.id
        ,name = input.name
        ,iconUrlSvg = input.iconUrlSvg
        ,position = input.position ?: 0
        ,usersCount = input.usersCount?:0
    )

    fun toGroupOB(input: Group2) = GroupOB(
        id = input.id
        ,iconUrlSvg = input.iconUrlSvg
        ,name = input.name
        ,position = input.position
        ,usersCount = input.usersCount
    )

    /**
     * Same mapping as toGroupData, but read from a UserGroupOB, with the same 0 defaults.
     */
    fun toGroupDataFromUserGroup(input: UserGroupOB) = Group2(
        id = input.id
        ,name = input.name
        ,iconUrlSvg = input.iconUrlSvg
        ,position = input.position ?: 0
        ,usersCount = input.usersCount?:0
    )

    fun toUserGroupOB(input: Group2) = UserGroupOB(
        id = input.id
        ,iconUrlSvg = input.iconUrlSvg
        ,name = input.name
        ,position = input.position
        ,usersCount = input.usersCount
    )

    /**
     * pngIconUrl is stored under the same name.
     */
    fun toCategoryOB(input: Category) = CategoryOB(
        id = input.id
        ,name = input.name
        ,pngIconUrl = input.pngIconUrl
    )

    /**
     * Throws NullPointerException if the stored location has no name.
     */
    fun toLocationData(input: LocationOB) = City(
        id = input.id
        ,name = input.name!!
    )

    fun toLocationOB(input: City) = LocationOB(
        id = input.id
        ,name = input.name
    )

}
