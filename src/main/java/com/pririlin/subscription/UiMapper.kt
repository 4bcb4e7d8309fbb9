/*
 * Converts between domain models and this package's UI types. Cities become LocationUI, Group2
 * records map to and from the group and category UI types, Query2 becomes QueryLive, ActionResult
 * becomes InquiryUI and Publication becomes PublicationUI. The mapper keeps no state: each
 * function builds a new object from its argument and substitutes defaults for nullable fields
 * where the target needs a value.
 */
package com.pririlin.subscription

import androidx.lifecycle.MutableLiveData
import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Group2 as Group
import com.pririlin.data.domain.model.Publication
import com.pririlin.data.domain.model.Query2 as QueryData
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.model.GroupFeedDataSource
import com.pririlin.subscription.FilterQueryGroup as SubscriptionState
import com.pririlin.subscription.Group as GroupUI
import com.pririlin.subscription.InquiryFilterGroup as Category
import com.pririlin.subscription.InquiryUI as Inquiry

object UiMapper {


    /**
     * Only id and name are copied; latitude and longitude stay null.
     */
    fun toLocationUi(location: City): LocationUI {
        return LocationUI(location.id, location.name)
    }

    /**
     * A null id becomes 0 and a null name or icon URL becomes an empty string. The flag is always
     * false, unlike in toGroupUiWithFlag.
     */
    fun toGroupRecordFromGroup(group: Group): GroupUI {
        return GroupUI(group.id ?: 0, group.name ?: "", group.iconUrlSvg ?: "",
                false, group.position, group.usersCount)
    }


    fun toGroupUiWithFlag(group: Group, flag: Boolean): GroupUI {
        return GroupUI(group.id ?: 0, group.name ?: "", group.iconUrlSvg ?: "",
                flag, group.position, group.usersCount)
    }

    fun toFavoriteGroupUi(group: Group, flag: Boolean): Category {
        return Category(group.id ?: 0, group.name ?: "", group.iconUrlSvg ?: "",
                flag, group.position, group.usersCount)
    }

    /**
     * Wraps likes count, favorited, liked and tag in fresh MutableLiveData so the UI can update
     * each item separately; the other fields are copied by reference.
     */
    fun toQueryLive(input: QueryData): QueryLive {
        val querieId = input.id
        val attachments = input.attachments
        val createdAt = input.createdAt
        val description = input.description
        val commentsCount = input.commentsCount
        val rating = input.rating

        val likesCountFlag = MutableLiveData<Int>(input.likesCount)

        val group = input.group

        val favoritedFlag = MutableLiveData<Boolean>(input.isFavorited)

        val likedFlag = MutableLiveData<Boolean>(input.isLiked)

        val location = input.location

        val tag = input.tag

        // A tag with no selection state is set to unselected. This writes to the same Tag object
        // that input holds, so the input sees the change as well.
        if (tag?.isSelected == null && tag != null) {
            tag.isSelected = false
        }
        val tagFlag = MutableLiveData<Tag>(tag)
        val user = input.user
        val validTillDate = input.validTillDate
        // A null isActive is treated as inactive.
        val active = input.isActive ?: false
        val moreInquiriesWithSameTag = input.moreInquiriesWithSameTag
        val shareLink = input.sharingLink

        return QueryLive(querieId, attachments,
                createdAt, description, commentsCount,
                rating, likesCountFlag, group,
                favoritedFlag, likedFlag, location,
                tagFlag, user, validTillDate,
                active, moreInquiriesWithSameTag, shareLink)
    }

    /**
     * Each call creates a new GroupFeedDataSource keyed by the group's id.
     */
    fun toGroupData(group: GroupUI, isSelected: Boolean): SubscriptionState {
        return SubscriptionState(group.id, group.name, group.groupIconUrl,
                isSelected, group.position, GroupFeedDataSource(group.id))
    }

    fun toGroupRecord(group: GroupUI): Group {
        return Group(group.id, group.name, group.groupIconUrl, group.position, group.usersCount)
    }

    fun toGroupRecordFromCategory(group: Category): Group {
        return Group(group.id, group.name, group.groupIconUrl, group.position, group.usersCount)
    }

    /**
     * Fields are passed by position, so their order must match the InquiryUI constructor;
     * isCurrentUserInquiry goes first.
     */
    fun toInquiryUi(sourceInquiry: ActionResult, isCurrentUserInquiry: Boolean): Inquiry {
        return Inquiry(isCurrentUserInquiry, sourceInquiry.id, sourceInquiry.attachments,
                sourceInquiry.description, sourceInquiry.groups, sourceInquiry.tag,
                sourceInquiry.isFavorited, sourceInquiry.isLiked, sourceInquiry.isInitial,
                sourceInquiry.isProposed, sourceInquiry.locationName, sourceInquiry.latitude,
                sourceInquiry.longitude, sourceInquiry.user, sourceInquiry.comments,
                sourceInquiry.sharingLink, sourceInquiry.validTillDate, sourceInquiry.createdAt)
    }

    // Преобразования в Ui для публикации
    fun toPublicationUi(sourcePublication: Publication, isCurrentUserPublication: Boolean): PublicationUI {
        // Like and favorite actions keep their default of available (true); only ownership comes
        // from the caller.
        return PublicationUI(sourcePublication, isCurrentUserPublication)
    }
}
