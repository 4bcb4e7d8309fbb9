/*
 * Converts the Gson response models into domain models, one function per pair of types; the remote
 * sources call it inside their Rx map steps. Nested values go through the same object: attachments
 * through mapAttachmentGson, comments through mapComment, tags through mapAddress, locations
 * through mapLabel, and users through one of several user mappers. avatarUrl chooses each avatar
 * link. Functions that accept a null model substitute an empty one or empty defaults, so each
 * returns a value rather than null.
 */
package com.pririlin.remote.mapping

import com.pririlin.data.domain.model.ActionResult
import com.pririlin.data.domain.model.AppVersion
import com.pririlin.data.domain.model.Attachment
import com.pririlin.data.domain.model.Attachment2
import com.pririlin.data.domain.model.Author
import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.data.domain.model.City
import com.pririlin.data.domain.model.Comment
import com.pririlin.data.domain.model.CommentAuthor
import com.pririlin.data.domain.model.CommentResult
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.Notification
import com.pririlin.data.domain.model.Publication
import com.pririlin.data.domain.model.Query
import com.pririlin.data.domain.model.Query2
import com.pririlin.data.domain.model.Tag
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserBaseCommon
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.domain.model.UserPhoto
import com.pririlin.data.model.AttachmentType
import com.pririlin.data.model.ProposalStatus
import com.pririlin.data.repository.UserRepository2
import com.pririlin.remote.dto.OptionMapper
import com.pririlin.remote.model.AppVersionGson
import com.pririlin.remote.model.AttachmentGson
import com.pririlin.remote.model.AttachmentRequestGson
import com.pririlin.remote.model.AvatarGson
import com.pririlin.remote.model.BlockedCommentsUserGson
import com.pririlin.remote.model.CommentResponseGson
import com.pririlin.remote.model.ConversationGson
import com.pririlin.remote.model.GroupGson
import com.pririlin.remote.model.Inquiry
import com.pririlin.remote.model.InquiryGson
import com.pririlin.remote.model.LocationGson
import com.pririlin.remote.model.MapInquiry
import com.pririlin.remote.model.MessageGson
import com.pririlin.remote.model.NotificationGson
import com.pririlin.remote.model.ProfileGson
import com.pririlin.remote.model.PublicationGson
import com.pririlin.remote.model.TagGson
import com.pririlin.remote.model.UserGson
import com.pririlin.remote.model.UserGson2
import com.pririlin.remote.user.model.QueriesUserGson
import com.pririlin.remote.user.model.UserFeedGson
import java.util.Date
import com.pririlin.remote.model.User as UserGsonFull

/**
 * Maps the server's JSON models to the domain models. Missing values become null where the domain
 * allows it, else empty text, zero, an empty list or the epoch.
 */
object RemoteMapper {

    /**
     * A null model gives AppVersion.createEmpty(); otherwise the id and both platform versions are
     * copied.
     */
    fun mapAppVersion(gson: AppVersionGson?): AppVersion =
        gson?.let { AppVersion(it.id, it.androidVersion, it.iosVersion) } ?: AppVersion.createEmpty()

    /**
     * A null model is swapped for an empty InquiryGson so every default below applies; only
     * latitude and longitude pass through and may stay null.
     */
    fun mapInquiry(gson: InquiryGson?): ActionResult {
        val it = gson ?: InquiryGson()
        return ActionResult(
            id = it.id ?: 0,
            attachments = it.attachments.orEmpty().map(::mapAttachmentGson),
            description = it.description.orEmpty(),
            groups = it.groups.orEmpty().map(::mapGroup),
            tag = mapAddress(it.tag),
            isFavorited = it.isFavorited ?: false,
            isLiked = it.isLiked ?: false,
            isInitial = it.isInitial ?: false,
            isProposed = it.isProposed ?: false,
            locationName = it.locationName.orEmpty(),
            latitude = it.lat,
            longitude = it.lon,
            user = mapAuthor(it.user),
            comments = it.comments.orEmpty().map(::mapComment),
            sharingLink = it.sharingLink.orEmpty(),
            validTillDate = it.validTillDate ?: Date(0),
            createdAt = it.createdAt ?: Date(0)
        )
    }

    /**
     * Unlike mapInquiry, most fields keep their nulls: comments is mapped directly, and
     * attachments stays null when absent. Latitude and longitude are always null here, so among
     * these mappers only mapPreview fills Query2 coordinates.
     */
    fun mapRecord(gson: Inquiry?): Query2 {
        val it = gson ?: Inquiry()
        return Query2(
            id = it.id,
            attachments = it.attachments?.map(::mapAttachmentGson)?.toMutableList(),
            comments = it.comments.map(::mapComment),
            createdAt = it.createdAt,
            description = it.description,
            commentsCount = it.commentsCount,
            rating = it.rating,
            likesCount = it.likesCount,
            group = it.group?.let(::mapGroup),
            isFavorited = it.isFavorited,
            isLiked = it.isLiked,
            location = it.location?.let(::mapLabel),
            tag = it.tag?.let(::mapAddress),
            user = it.user?.let(::mapQueryUser),
            validTillDate = it.validTillDate,
            isActive = it.isActive,
            moreInquiriesWithSameTag = it.moreInquiriesWithSameTag ?: false,
            latitude = null,
            longitude = null,
            sharingLink = it.sharingLink
        )
    }

    /**
     * Builds a lighter Query2 from a map item: only the listed fields are set, the rest keep
     * Query2's defaults, and moreInquiriesWithSameTag is always false.
     */
    fun mapPreview(gson: MapInquiry): Query2 = Query2(
        id = gson.id,
        createdAt = gson.createdAt,
        description = gson.description,
        group = gson.group?.let(::mapGroup),
        tag = gson.tag?.let(::mapAddress),
        user = gson.user?.let(::mapQueryUser),
        moreInquiriesWithSameTag = false,
        latitude = gson.latitude,
        longitude = gson.longitude
    )

    /**
     * Maps a conversation; a missing sender or receiver still becomes a UserBaseCommon whose
     * fields are all null, and a missing last message stays null.
     */
    fun mapFeatured(gson: ConversationGson): Query = Query(
        id = gson.id,
        lastMessage = gson.lastMessage?.let(::mapMessage),
        messagesCount = gson.messagesCount,
        unreadMessagesCount = gson.unreadMessagesCount,
        receiver = mapUserInfo(gson.receiver),
        sender = mapUserInfo(gson.sender)
    )

    /**
     * Recurses into replies through comments; a null attachment or reply list stays null rather
     * than empty, while missing text becomes empty.
     */
    fun mapComment(gson: CommentResponseGson?): Comment {
        val it = gson ?: CommentResponseGson()
        return Comment(
            id = it.id,
            text = it.text.orEmpty(),
            likesCount = it.likesCount,
            user = mapAuthor(it.user),
            attachments = it.attachments?.map(::mapAttachmentGson),
            comments = it.comments?.map(::mapComment),
            commentableId = it.commentableId,
            commentableType = it.commentableType
        )
    }

    /**
     * A null model gives CommentResult() with its defaults.
     */
    fun mapCommentResult(gson: BlockedCommentsUserGson?): CommentResult =
        gson?.let { CommentResult(it.id, it.inquiryId, it.userId) } ?: CommentResult()

    /**
     * Like mapInquiry, a null model becomes an empty PublicationGson. The attachment and comment
     * lists are made mutable, and id, likesCount and locationId fall back to 0.
     */
    fun mapPublication(gson: PublicationGson?): Publication {
        val it = gson ?: PublicationGson()
        return Publication(
            id = it.id ?: 0,
            attachments = it.attachments.orEmpty().map(::mapAttachmentGson).toMutableList(),
            commentsCount = it.commentsCount,
            comments = it.comments.orEmpty().map(::mapComment).toMutableList(),
            createdAt = it.createdAt ?: Date(0),
            description = it.description,
            isActive = it.isActive ?: false,
            isLiked = it.isLiked ?: false,
            isFavorited = it.isFavorited ?: false,
            latitude = it.latitude,
            longitude = it.longitude,
            likesCount = it.likesCount ?: 0,
            locationId = it.locationId ?: 0,
            locationName = it.locationName.orEmpty(),
            morePostsWithSameTag = it.morePostsWithSameTag ?: false,
            sharingLink = it.sharingLink.orEmpty(),
            tag = mapAddress(it.tag),
            user = mapAuthor(it.user),
            validTillDate = it.validTillDate
        )
    }

    /**
     * A missing city name becomes empty text; the id passes through.
     */
    fun mapLabel(gson: LocationGson): City = City(gson.id, gson.name.orEmpty())

    /**
     * Never returns null: a null model gives a Tag with every field null. The server's isConfirmed
     * flag fills isFeatured.
     */
    fun mapAddress(gson: TagGson?): Tag =
        Tag(id = gson?.id, groupId = gson?.groupId, isFeatured = gson?.isConfirmed, name = gson?.name)

    /**
     * Only the URL is carried over into the AttachmentRequestGson; callers receive it typed as
     * Any.
     */
    fun mapAttachment(attachment: Attachment2): Any = AttachmentRequestGson(attachment.url)

    /**
     * Builds the full profile: each option list goes through OptionMapper, and the avatar link
     * lands in subtitle. Numeric counts become text, e.g. likesCount 12 gives "12", while a
     * missing count stays null. A null model gives a User with id 0, isLiked false and every other
     * field null.
     */
    fun mapDetailedUser(gson: QueriesUserGson?): User = User(
        id = gson?.id ?: 0,
        title = gson?.name,
        aboutMe = gson?.aboutMe,
        age = gson?.age,
        subtitle = avatarUrl(gson?.avatar),
        coinBalance = gson?.coinBalance,
        facebookLink = gson?.facebookLink,
        futurePlans = gson?.futurePlans,
        hobbies = gson?.hobbies?.map(OptionMapper::toDomain),
        instagramLink = gson?.instagramLink,
        interests = gson?.interests?.map(OptionMapper::toDomain),
        isLiked = gson?.isLiked ?: false,
        languages = gson?.languages?.map(OptionMapper::toDomain),
        likesCount = gson?.likesCount?.toString(),
        location = gson?.location?.let(::mapLabel),
        maritalStatus = gson?.maritalStatus,
        occupations = gson?.occupations?.map(OptionMapper::toDomain),
        rating = gson?.rating?.toString(),
        rewardsCount = gson?.rewardsCount?.toString(),
        gender = gson?.gender,
        skills = gson?.skills?.map(OptionMapper::toDomain),
        telegramUsername = gson?.telegramUsername,
        tiktokUsername = gson?.tiktokUsername,
        website = gson?.website,
        placeOfWork = gson?.placeOfWork,
        phoneNumber = gson?.phoneNumber,
        worries = gson?.worries?.map(OptionMapper::toDomain),
        createdAt = gson?.createdAt
    )

    /**
     * Maps a feed entry with single interest, occupation and skill options; likesCount, rating and
     * rewardsCount are always null here, whatever the server sent.
     */
    fun mapUserDetails(gson: UserFeedGson): UserFeed = UserFeed(
        id = gson.id,
        title = gson.name,
        aboutMe = gson.aboutMe,
        subtitle = avatarUrl(gson.avatar),
        coinBalance = gson.coinBalance,
        likesCount = null,
        location = gson.location?.let(::mapLabel),
        rating = null,
        rewardsCount = null,
        age = gson.age,
        interest = gson.interest?.let(OptionMapper::toDomain),
        occupation = gson.occupation?.let(OptionMapper::toDomain),
        skill = gson.skill?.let(OptionMapper::toDomain)
    )

    /**
     * Builds the AuthResponse: an Author from the profile fields plus the profile's groups and
     * tags, each list empty when absent.
     */
    fun toDomain(gson: ProfileGson): UserRepository2.AuthResponse = UserRepository2.AuthResponse(
        user = Author(
            id = gson.id,
            aboutMe = gson.aboutMe,
            confirmedAt = gson.confirmedAt,
            email = gson.email,
            isBanned = gson.isBanned,
            location = gson.location?.let(::mapLabel),
            name = gson.name,
            avatar = avatarUrl(gson.avatar)
        ),
        groups = gson.groups.orEmpty().map(::mapGroup),
        tags = gson.tags.orEmpty().map(::mapAddress)
    )

    /**
     * proposalStatus becomes the first ProposalStatus whose value equals the server's, and an
     * unknown value gives null. A missing type becomes empty text and a missing date the epoch.
     */
    fun toDomain(gson: NotificationGson): Notification = Notification(
        id = gson.id,
        text = gson.text,
        type = gson.type.orEmpty(),
        proposalStatus = ProposalStatus.values().firstOrNull { it.value == gson.proposalStatus },
        notifiableId = gson.notifiableId,
        createdAt = gson.createdAt ?: Date(0),
        inquiryId = gson.inquiryId,
        postId = gson.postId,
        sender = mapUserInfo(gson.sender),
        tag = gson.tag?.let(::mapAddress)
    )

    /**
     * A missing id becomes 0; both links are copied as they are.
     */
    fun toDomain(gson: AvatarGson): UserPhoto = UserPhoto(gson.id ?: 0, gson.url, gson.imageCdnUrl)

    /**
     * A missing usersCount becomes 0; id, name, icon link and position pass through.
     */
    fun mapGroup(gson: GroupGson): Group2 =
        Group2(gson.id, gson.name, gson.svgIconUrl, gson.position, gson.usersCount ?: 0)

    /**
     * Never null: a null user gives id 0, an empty name and a null avatar.
     */
    private fun mapAuthor(gson: UserGson2?): CommentAuthor =
        CommentAuthor(gson?.id ?: 0, gson?.name.orEmpty(), avatarUrl(gson?.avatar))

    private fun mapQueryUser(gson: UserGsonFull): Author = Author(
        id = gson.id,
        aboutMe = gson.aboutMe,
        confirmedAt = gson.confirmedAt,
        email = gson.email,
        isBanned = gson.isBanned,
        location = gson.location?.let(::mapLabel),
        name = gson.name,
        avatar = avatarUrl(gson.avatar)
    )

    /**
     * A null user gives a UserBaseCommon with every field null; the numeric counts become text as
     * in mapDetailedUser.
     */
    private fun mapUserInfo(gson: UserGson?): UserBaseCommon = UserBaseCommon(
        id = gson?.id,
        title = gson?.name,
        aboutMe = gson?.aboutMe,
        subtitle = avatarUrl(gson?.avatar),
        coinBalance = gson?.coinBalance,
        location = gson?.location?.let(::mapLabel),
        likesCount = gson?.likesCount?.toString(),
        rating = gson?.rating?.toString(),
        rewardsCount = gson?.rewardsCount?.toString()
    )

    /**
     * Missing text becomes empty and a missing date the epoch; isRead passes through unchanged.
     */
    fun mapMessage(gson: MessageGson): ChatMessage = ChatMessage(
        id = gson.id,
        text = gson.text.orEmpty(),
        createdAt = gson.createdAt ?: Date(0),
        isRead = gson.isRead,
        user = mapUserInfo(gson.user)
    )

    /**
     * Only the exact text "video" yields VIDEO; any other value, including null or a different
     * case, falls back to IMAGE. A missing id becomes 0.
     */
    private fun mapAttachmentGson(gson: AttachmentGson): Attachment = Attachment(
        id = gson.id ?: 0,
        mediaType = if (gson.mediaType == "video") AttachmentType.VIDEO else AttachmentType.IMAGE,
        rawSrcUrl = gson.url,
        mainImageUrl = gson.imageCdnUrl,
        thumbImageUrl = gson.thumbCdnUrl,
        mainVideoUrl = gson.videoCdnUrl,
        thumbVideoUrl = gson.videoThumbUrl
    )

    /**
     * Prefers the CDN link: with imageCdnUrl null and url set, the url is returned; with no
     * avatar, null.
     */
    private fun avatarUrl(avatar: AvatarGson?): String? = avatar?.imageCdnUrl ?: avatar?.url
}
