/*
 * Holds one query for display. Likes count, favorited, liked and tag sit in MutableLiveData so
 * views can observe them and change them in place, while the other fields stay plain. The text
 * forms of rating, comment count and like count fall back to "0" when the number is null.
 * Data-class equality would compare the LiveData holders themselves, so isContentEqual compares
 * their current values instead, together with the plain fields.
 */
package com.pririlin.subscription

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.pririlin.data.domain.model.Attachment
import com.pririlin.data.domain.model.Author
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Group2 as Group
import com.pririlin.data.domain.model.Tag
import java.util.Date

data class QueryLive(
        var id: Long?,
        var attachments: List<Attachment>?,
        var createdAt: Date?,
        var description: String?,
        var commentsCount: Int?,
        var rating: Int?,
        var likesCount: MutableLiveData<Int>,
        var group: Group?,

        var favorited: MutableLiveData<Boolean>,
        var liked: MutableLiveData<Boolean>,

        var location: City?,
        var tag: MutableLiveData<Tag>,
        var user: Author?,
        var validTillDate: String?,
        var active: Boolean,
        var moreInquiriesWithSameTag: Boolean,
        var shareLink: String?) {

    /**
     * Computed once at construction, so assigning rating later does not change it; a null rating
     * gives "0".
     */
    val ratingText = rating?.toString() ?: "0"

    val commentsCountText = commentsCount?.toString() ?: "0"

    /**
     * Follows likesCount: a new value of 12 is emitted as "12", and null is emitted as "0". The
     * mapped LiveData only recomputes while it is observed.
     */
    val likesCountText: LiveData<String> = Transformations.map(likesCount) { it?.toString() ?: "0" }

    override fun toString(): String {
        return "QueryLive(id=$id, attachments=$attachments, createdAt=$createdAt, description=$description, commentsCount=$commentsCount, rating=$rating, likesCount=$likesCount, group=$group, isFavorited=$favorited, isLiked=$liked, location=$location, tag=$tag, user=$user, validTillDate=$validTillDate, isActive=$active, moreInquiriesWithSameTag=$moreInquiriesWithSameTag, shareLink=$shareLink)"
    }

    // Сравнение содержимого, включая текущие значения LiveData
    fun isContentEqual(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // QueryLive is a final data class, so only another QueryLive passes this check.
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val item = other as QueryLive

        if (id != item.id) {
            return false
        }

        if (attachments != item.attachments) {
            return false
        }

        if (createdAt != item.createdAt) {
            return false
        }

        if (description != item.description) {
            return false
        }

        if (commentsCount != item.commentsCount) {
            return false
        }

        if (rating != item.rating) {
            return false
        }

        if (group != item.group) {
            return false
        }

        if (location != item.location) {
            return false
        }

        if (user != item.user) {
            return false
        }

        if (validTillDate != item.validTillDate) {
            return false
        }

        if (ratingText != item.ratingText) {
            return false
        }

        if (commentsCountText != item.commentsCountText) {
            return false
        }

        // Compares the values held now, not the LiveData objects, so two items built separately
        // with the same counts and flags still match.
        if (likesCount.value != item.likesCount.value) {
            return false
        }

        if (favorited.value != item.favorited.value) {
            return false
        }

        if (liked.value != item.liked.value) {
            return false
        }

        // When this tag's value is null, a match needs the other tag's value to be null too. When
        // this tag is set, Tag.sameAs decides.
        if (tag.value == null && item.tag.value != null) {
            return false
        }

        tag.value?.let {
            if (!it.sameAs(item.tag.value)) {
                return false
            }
        }

        // moreInquiriesWithSameTag and shareLink are not compared, so items that differ only in
        // those fields count as equal.
        if (active != item.active) {
            return false
        }

        return true
    }
}
