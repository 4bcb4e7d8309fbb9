/*
 * Declares the Retrofit endpoints for users, search, inquiries, tags, conversations, photos,
 * posts, groups, profile lists, notifications, devices, proposals, purchases and referrals.
 * Retrofit turns each method into an HTTP call: @Path fills placeholders, @Query and @QueryMap
 * build the query string, and @Body is serialized as the request body. Nothing is sent until the
 * returned Single or Completable is subscribed. Several paths are declared twice with different
 * result models, so the caller chooses the model by choosing the method.
 */
package com.pririlin.remote.api

import com.pririlin.remote.model.BlockedCommentsUserResponseGson
import com.pririlin.remote.model.CommentRequestGson
import com.pririlin.remote.model.CommentWrappedResponseGson
import com.pririlin.remote.model.CreateUserResult
import com.pririlin.remote.model.DeviceResponse
import com.pririlin.remote.model.GetConversationsResponseGson
import com.pririlin.remote.model.GetMessagesResponseGson
import com.pririlin.remote.model.GroupsResponse
import com.pririlin.remote.model.InquiriesResponse
import com.pririlin.remote.model.InquiryListResponse
import com.pririlin.remote.model.InquiryResponse
import com.pririlin.remote.model.MessageRequestGson
import com.pririlin.remote.model.MessageResponseGson
import com.pririlin.remote.model.NotificationsResponseGson
import com.pririlin.remote.model.PersonalPhotoResponse
import com.pririlin.remote.model.PostResponse
import com.pririlin.remote.model.PostsResponse
import com.pririlin.remote.model.QueriesMapResponse
import com.pririlin.remote.model.QueryResponse
import com.pririlin.remote.model.ReferralLink
import com.pririlin.remote.model.TagResponse
import com.pririlin.remote.model.TagsListResponse
import com.pririlin.remote.model.UnreadMessageCountResponseGson
import com.pririlin.remote.model.UserPhotosResponse
import com.pririlin.remote.request.ProductPurchaseRequest
import com.pririlin.remote.profile.ConversationContainer
import com.pririlin.remote.profile.HobbiesContainer
import com.pririlin.remote.profile.HobbyContainer
import com.pririlin.remote.profile.InAppProductsContainer
import com.pririlin.remote.profile.InterestContainer
import com.pririlin.remote.profile.InterestsContainer
import com.pririlin.remote.profile.LanguageContainer
import com.pririlin.remote.profile.LanguagesContainer
import com.pririlin.remote.profile.OccupationsContainer
import com.pririlin.remote.profile.SkillContainer
import com.pririlin.remote.profile.SkillsContainer
import com.pririlin.remote.profile.WorriesContainer
import com.pririlin.remote.profile.WorryContainer
import com.pririlin.remote.user.model.ProfileUpdateGson
import com.pririlin.remote.user.model.QueriesUserResponseGson
import com.pririlin.remote.user.model.UserFeedResponseGson

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit interface for the REST API.
 */
interface RemoteApi {

    // ── Users ─────────────────────────────────────────────────────────────────

    @GET("api/v1/users/{id}")
    fun getUser(@Path("id") id: Long): Single<QueriesUserResponseGson>

    /**
     * The typed ProfileUpdateGson becomes the JSON body, and the reply uses the same
     * QueriesUserResponseGson model that getUser reads, so both results can be handled alike.
     */
    @PUT("api/v1/users/{id}")
    fun updateUser(
        @Path("id") id: Long,
        @Body request: ProfileUpdateGson
    ): Single<QueriesUserResponseGson>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, while slash-less
     * paths resolve under the base URL's path. The two forms give the same URL only when the base
     * URL has no path. Unlike most deletes here, this one decodes a user body rather than
     * returning Completable.
     */
    @DELETE("/api/v1/users/{user_id}")
    fun deleteUser(@Path("user_id") userId: Long): Single<QueriesUserResponseGson>

    @POST("api/v1/users/{id}/avatar")
    fun uploadUserAvatar(@Path("id") id: Long, @Body body: Map<String, @JvmSuppressWildcards Any>): Single<Any>

    /**
     * Page and per_page are non-null Ints, so both are always sent. fetchUserInquiriesFiltered
     * hits the same path with a free-form map and decodes into InquiryListResponse instead of
     * InquiriesResponse.
     */
    @GET("/api/v1/users/{user_id}/inquiries")
    fun fetchUserInquiries(
        @Path("user_id") userId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Single<InquiriesResponse>

    @GET("/api/v1/users/{user_id}/inquiries")
    fun fetchUserInquiriesFiltered(
        @Path("user_id") userId: Long,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>
    ): Single<InquiryListResponse>

    @GET("api/v1/users/{id}/tags")
    fun fetchUserTags(
        @Path("id") id: Long,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>
    ): Single<TagsListResponse>

    @GET("api/v1/users/{id}/groups")
    fun fetchUserGroups(
        @Path("id") id: Long,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>
    ): Single<GroupsResponse>

    /**
     * The Completable completes on any 2xx reply and ignores its body. A non-2xx status reaches
     * onError as an HttpException from the RxJava adapter.
     */
    @POST("api/v1/users/{id}/blacklist")
    fun blockUser(@Path("id") id: Long): Completable

    /**
     * The same /like path takes POST here and DELETE in unlikeUser. The inquiry, post, tag and
     * group toggles below pair POST and DELETE on one path in the same way.
     */
    @POST("/api/v1/users/{user_id}/like")
    fun likeUser(@Path("user_id") userId: Long): Completable

    @DELETE("/api/v1/users/{user_id}/like")
    fun unlikeUser(@Path("user_id") userId: Long): Completable

    // ── Search ────────────────────────────────────────────────────────────────

    @GET("/api/v1/users")
    fun searchUsers(
        @Query("location_id") locationId: Long?,
        @Query("username") username: String?,
        @Query("sexes[]") sexes: List<String>?,
        @Query("hobby_ids[]") hobbyIds: List<Long>?,
        @Query("temperament_ids[]") temperamentIds: List<Long>?,
        @Query("occupation_ids[]") occupationIds: List<Long>?,
        @Query("skill_ids[]") skillIds: List<Long>?,
        @Query("marital_statuses[]") maritalStatuses: List<String>?,
        @Query("worry_ids[]") worryIds: List<Long>?,
        @Query("interest_ids[]") interestIds: List<Long>?,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?,
    ): Single<UserFeedResponseGson>

    @GET("api/v1/tags")
    fun searchTags(
        @Query("name") name: String?,
        @Query("filter") filter: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Single<TagsListResponse>

    @GET("api/v1/tags")
    fun fetchTagsByGroups(
        @Query("group_ids[]") groupIds: List<Long>?,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Single<TagsListResponse>

    @GET("/api/v1/search/posts")
    fun searchPosts(@QueryMap query: Map<String, @JvmSuppressWildcards Any>): Single<PostsResponse>

    // ── Inquiries ─────────────────────────────────────────────────────────────

    @GET("api/v1/inquiries/{inquiry_id}")
    fun fetchInquiry(@Path("inquiry_id") inquiryId: Long): Single<QueryResponse>

    /**
     * Sends the same GET as fetchInquiry but decodes the reply into InquiryResponse instead of
     * QueryResponse. The request is identical; only the target model differs.
     */
    @GET("api/v1/inquiries/{inquiry_id}")
    fun fetchInquiryExtended(@Path("inquiry_id") inquiryId: Long): Single<InquiryResponse>

    @GET("api/v1/inquiries")
    fun fetchInquiries(
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Single<InquiriesResponse>

    /**
     * The map entries and the repeated category_ids[] keys are merged into one query string. An
     * empty categoryIds list adds no category parameter at all.
     */
    @GET("api/v1/inquiries")
    fun fetchInquiriesByCategories(
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
        @Query("category_ids[]") categoryIds: List<Long>,
    ): Single<InquiryListResponse>

    /**
     * Kotlin callers that omit filter get the default "group" before the call reaches Retrofit, so
     * a concrete value is always sent. Java callers must pass it themselves.
     */
    @GET("api/v1/inquiries")
    fun getGroupInquiries(
        @Query("group_id") groupId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("filter") filter: String = "group",
    ): Single<InquiriesResponse>

    @GET("api/v1/feed/inquiries")
    fun fetchFeedInquiries(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Single<InquiriesResponse>

    /**
     * Both id lists are nullable, and each null list is dropped from the URL. Excluded ids are
     * sent as repeated excluded_ids[] keys, for example [5] gives excluded_ids[]=5.
     */
    @GET("api/v1/feed/inquiries")
    fun fetchFeedInquiriesByGroups(
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
        @Query("group_ids[]") groupIds: List<Long>?,
        @Query("excluded_ids[]") excludedIds: List<Long>?,
    ): Single<InquiriesResponse>

    /**
     * Uses the same feed path as fetchFeedInquiries, but every parameter comes from the map and
     * the reply decodes into InquiryListResponse instead of InquiriesResponse.
     */
    @GET("api/v1/feed/inquiries")
    fun fetchFeedInquiriesByQuery(
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Single<InquiryListResponse>

    @GET("api/v1/popular/inquiries")
    fun fetchPopularInquiries(
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Single<InquiryListResponse>

    /**
     * The tag id sits in the path, while paging travels as two always-present query keys.
     * fetchTagInquiriesFiltered hits the same path with a map and the list-style model.
     */
    @GET("/api/v1/tags/{tag_id}/inquiries")
    fun fetchTagInquiries(
        @Path("tag_id") tagId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Single<InquiriesResponse>

    @GET("/api/v1/tags/{tag_id}/inquiries")
    fun fetchTagInquiriesFiltered(
        @Path("tag_id") tagId: Long,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Single<InquiryListResponse>

    @GET("/api/v1/categories/{category_id}/inquiries")
    fun fetchCategoryInquiries(
        @Path("category_id") categoryId: Long,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Single<InquiryListResponse>

    @GET("/api/v1/map/inquiries")
    fun fetchMapInquiries(
        @QueryMap query: Map<String, Double>,
        @Query("group_ids[]") groupIds: List<Long>?,
        @Query("tag_ids[]") tagIds: List<Long>,
    ): Single<QueriesMapResponse>

    /**
     * Returns Completable, so no created inquiry comes back to the caller. createPost, by
     * contrast, decodes the new post.
     */
    @POST("api/v1/inquiries")
    fun createInquiry(@Body body: Map<String, @JvmSuppressWildcards Any>): Completable

    @PUT("api/v1/inquiries/{id}")
    fun updateInquiry(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Single<QueryResponse>

    /**
     * Sends the same PUT as updateInquiry, but reads the reply as InquiryResponse rather than
     * QueryResponse.
     */
    @PUT("api/v1/inquiries/{id}")
    fun updateInquiryDetails(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Single<InquiryResponse>

    @DELETE("api/v1/inquiries/{inquiry_id}")
    fun deleteInquiry(@Path("inquiry_id") inquiryId: Long): Completable

    @POST("api/v1/inquiries/{inquiry_id}/comments")
    fun createInquiryComment(
        @Path("inquiry_id") inquiryId: Long,
        @Body body: CommentRequestGson,
    ): Single<CommentWrappedResponseGson>

    /**
     * Even the delete decodes a CommentWrappedResponseGson body, matching what
     * createInquiryComment returns.
     */
    @DELETE("api/v1/inquiries/{inquiry_id}/comments/{comment_id}")
    fun deleteInquiryComment(
        @Path("inquiry_id") inquiryId: Long,
        @Path("comment_id") commentId: Long,
    ): Single<CommentWrappedResponseGson>

    /**
     * The map travels as the JSON body of a POST rather than as query parameters.
     * fetchPostBlockedUsers has the same shape for posts.
     */
    @POST("/api/v1/inquiries/{inquiry_id}/blocked_users")
    fun fetchInquiryBlockedUsers(
        @Path("inquiry_id") inquiryId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Single<BlockedCommentsUserResponseGson>

    /**
     * String is final, so Map<String, String> needs no wildcard suppression. The reply uses the
     * ConversationContainer model, which acceptProposal and blockProposal also return.
     */
    @POST("/api/v1/inquiries/{inquiry_id}/proposal")
    fun createInquiryProposal(
        @Path("inquiry_id") inquiryId: Long,
        @Body body: Map<String, String>,
    ): Single<ConversationContainer>

    /**
     * Reason goes into the URL query, so this POST carries no body. reportPost uses the same
     * shape.
     */
    @POST("api/v1/inquiries/{id}/reports")
    fun reportInquiry(@Path("id") inquiryId: Long, @Query("reason") reason: String): Completable

    @POST("api/v1/inquiries/{id}/like")
    fun likeInquiry(@Path("id") id: Long): Completable

    @DELETE("api/v1/inquiries/{id}/like")
    fun unlikeInquiry(@Path("id") id: Long): Completable

    @POST("api/v1/inquiries/{id}/favorite")
    fun favoriteInquiry(@Path("id") id: Long): Completable

    @DELETE("api/v1/inquiries/{id}/favorite")
    fun unfavoriteInquiry(@Path("id") id: Long): Completable

    @POST("/api/v1/inquiries/{inquiry_id}/view")
    fun recordInquiryView(@Path("inquiry_id") inquiryId: Long): Completable

    @POST("api/v1/tags")
    fun createTag(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<TagResponse>

    @POST("api/v1/tags/{id}/tag_subscription")
    fun subscribeToTag(@Path("id") tagId: Long): Completable

    @DELETE("api/v1/tags/{id}/tag_subscription")
    fun unsubscribeFromTag(@Path("id") tagId: Long): Completable

    // ── Messages / conversations ──────────────────────────────────────────────

    @GET("api/v1/conversations")
    fun fetchConversations(
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Single<GetConversationsResponseGson>

    /**
     * Both paging values are required, so each request asks for exactly one page. Fetching further
     * messages means calling again with the next page number.
     */
    @GET("api/v1/conversations/{conversation_id}/messages")
    fun fetchConversationMessages(
        @Path("conversation_id") conversationId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Single<GetMessagesResponseGson>

    /**
     * The typed MessageRequestGson is serialized as the body, and the reply decodes into
     * MessageResponseGson.
     */
    @POST("api/v1/conversations/{conversation_id}/messages")
    fun sendMessage(
        @Path("conversation_id") conversationId: Long,
        @Body body: MessageRequestGson,
    ): Single<MessageResponseGson>

    @GET("api/v1/unread_messages")
    fun fetchUnreadMessages(): Single<UnreadMessageCountResponseGson>

    /**
     * Page and per_page are nullable here. Passing null omits that key from the URL instead of
     * sending an empty value.
     */
    @GET("/api/v1/users/{user_id}/personal_photos")
    fun fetchUserPersonalPhotos(
        @Path("user_id") userId: Long,
        @Query("page") page: Int?,
        @Query("per_page") perPage: Int?,
    ): Single<UserPhotosResponse>

    @POST("/api/v1/users/{user_id}/personal_photos")
    fun uploadPersonalPhoto(
        @Path("user_id") userId: Long,
        @Body body: Map<String, String>,
    ): Single<PersonalPhotoResponse>

    @DELETE("/api/v1/users/{user_id}/personal_photos/{user_image_id}")
    fun deletePersonalPhoto(
        @Path("user_id") userId: Long,
        @Path("user_image_id") userImageId: Long,
    ): Completable

    // ── Posts ─────────────────────────────────────────────────────────────────

    @GET("api/v1/feed/posts")
    fun fetchFeedPosts(@QueryMap query: Map<String, @JvmSuppressWildcards Any>): Single<PostsResponse>

    /**
     * The user id is taken from the path, and all other filters come from the map, which must
     * contain no null keys or values.
     */
    @GET("/api/v1/users/{user_id}/posts")
    fun fetchUserPosts(
        @Path("user_id") userId: Long,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Single<PostsResponse>

    @GET("api/v1/posts/{post_id}")
    fun fetchPost(@Path("post_id") postId: Long): Single<PostResponse>

    @GET("/api/v1/tags/{tag_id}/posts")
    fun fetchTagPosts(
        @Path("tag_id") tagId: Long,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Single<PostsResponse>

    /**
     * Unlike createInquiry, this decodes the reply into PostResponse, the same model fetchPost
     * returns.
     */
    @POST("api/v1/posts")
    fun createPost(@Body body: Map<String, @JvmSuppressWildcards Any>): Single<PostResponse>

    /**
     * Identifies the post by path id and sends the changed fields as a JSON map. The reply is a
     * PostResponse.
     */
    @PUT("api/v1/posts/{post_id}")
    fun updatePost(
        @Path("post_id") postId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Single<PostResponse>

    @DELETE("api/v1/posts/{post_id}")
    fun deletePost(@Path("post_id") postId: Long): Completable

    @POST("api/v1/posts/{post_id}/like")
    fun likePost(@Path("post_id") postId: Long): Completable

    @DELETE("api/v1/posts/{post_id}/like")
    fun unlikePost(@Path("post_id") postId: Long): Completable

    @POST("api/v1/posts/{post_id}/favorite")
    fun favoritePost(@Path("post_id") postId: Long): Completable

    @DELETE("api/v1/posts/{post_id}/favorite")
    fun unfavoritePost(@Path("post_id") postId: Long): Completable

    /**
     * Takes the same typed CommentRequestGson and returns the same wrapper as
     * createInquiryComment, so comment handling can be shared between inquiries and posts.
     */
    @POST("api/v1/posts/{post_id}/comments")
    fun createPostComment(
        @Path("post_id") postId: Long,
        @Body body: CommentRequestGson,
    ): Single<CommentWrappedResponseGson>

    @DELETE("api/v1/posts/{post_id}/comments/{comment_id}")
    fun deletePostComment(
        @Path("post_id") postId: Long,
        @Path("comment_id") commentId: Long,
    ): Single<CommentWrappedResponseGson>

    @POST("/api/v1/posts/{post_id}/blocked_users")
    fun fetchPostBlockedUsers(
        @Path("post_id") postId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): Single<BlockedCommentsUserResponseGson>

    @POST("api/v1/posts/{post_id}/reports")
    fun reportPost(@Path("post_id") postId: Long, @Query("reason") reason: String): Completable

    /**
     * The reply is parsed into an untyped Any, so callers must not rely on any field structure.
     */
    @POST("/api/v1/comments/{comment_id}/reward")
    fun rewardComment(@Path("comment_id") commentId: Long): Single<Any>

    // ── Groups ────────────────────────────────────────────────────────────────

    @POST("api/v1/groups/{id}/group_subscription")
    fun subscribeToGroup(@Path("id") groupId: Long): Completable

    @DELETE("api/v1/groups/{id}/group_subscription")
    fun unsubscribeFromGroup(@Path("id") groupId: Long): Completable

    // ── Profiles ─────────────────────────────────────────────────────────────

    @GET("/api/v1/occupations")
    fun fetchOccupationsList(
        @Query("name") name: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100,
    ): Single<OccupationsContainer>

    /**
     * Kotlin callers that omit paging get page 1 and per_page 100 filled in, so by default only
     * that first page is requested. The occupation, worry, hobby, interest and language lookups
     * share these defaults.
     */
    @GET("/api/v1/skills")
    fun fetchSkillsList(
        @Query("name") name: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100,
    ): Single<SkillsContainer>

    /**
     * Map<String, String> needs no wildcard suppression because String is final. The reply wraps
     * its result in SkillContainer, and addWorry, addHobby, addInterest and addLanguage follow the
     * same form.
     */
    @POST("/api/v1/skills")
    fun addSkill(@Body body: Map<String, String>): Single<SkillContainer>

    @GET("/api/v1/worries")
    fun fetchWorriesList(
        @Query("name") name: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100,
    ): Single<WorriesContainer>

    @POST("/api/v1/worries")
    fun addWorry(@Body body: Map<String, String>): Single<WorryContainer>

    @GET("/api/v1/hobbies")
    fun fetchHobbiesList(
        @Query("name") name: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100,
    ): Single<HobbiesContainer>

    @POST("/api/v1/hobbies")
    fun addHobby(@Body body: Map<String, String>): Single<HobbyContainer>

    @GET("/api/v1/interests")
    fun fetchInterestsList(
        @Query("name") name: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100,
    ): Single<InterestsContainer>

    @POST("/api/v1/interests")
    fun addInterest(@Body body: Map<String, String>): Single<InterestContainer>

    @GET("/api/v1/languages")
    fun fetchLanguagesList(
        @Query("name") name: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 100,
    ): Single<LanguagesContainer>

    @POST("/api/v1/languages")
    fun addLanguage(@Body body: Map<String, String>): Single<LanguageContainer>

    // ── Auth ──────────────────────────────────────────────────────────────────

    @GET("api/v1/auth/users/session")
    fun fetchCurrentSession(): Single<CreateUserResult>

    // ── Notifications ─────────────────────────────────────────────────────────

    @GET("api/v1/notifications")
    fun getNotifications(
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): Single<NotificationsResponseGson>

    /**
     * The device fields go as a string map body under the user's path. The reply is a
     * DeviceResponse, the same model deleteUserDevice decodes.
     */
    @POST("/api/v1/users/{user_id}/devices")
    fun registerUserDevice(
        @Path("user_id") userId: Long,
        @Body body: Map<String, String>,
    ): Single<DeviceResponse>

    /**
     * The device is addressed by a numeric pushes_auth_id in the path, and even deletion decodes a
     * DeviceResponse body.
     */
    @DELETE("/api/v1/users/{user_id}/devices/{pushes_auth_id}")
    fun deleteUserDevice(
        @Path("user_id") userId: Long,
        @Path("pushes_auth_id") pushesAuthId: Long,
    ): Single<DeviceResponse>

    // ── Profile proposals ───────────────────────────────────────────────────

    @POST("/api/v1/proposals/{id}/accept")
    fun acceptProposal(@Path("id") proposalId: Long): Single<ConversationContainer>

    /**
     * Returns a ConversationContainer like acceptProposal, so both outcomes can be handled through
     * one model.
     */
    @POST("/api/v1/proposals/{id}/block")
    fun blockProposal(@Path("id") proposalId: Long): Single<ConversationContainer>

    // ── In-app purchases & referral ─────────────────────────────────────────

    @GET("api/v1/in_app_purchase_products")
    fun fetchProducts(): Single<InAppProductsContainer>

    /**
     * POST to the same path that fetchProducts reads, with a typed request body. Any
     * reply body is discarded.
     */
    @POST("api/v1/in_app_purchase_products")
    fun purchaseInAppProduct(@Body body: ProductPurchaseRequest): Completable

    @POST("api/v1/referral_links")
    fun createReferralLink(): Single<ReferralLink>

    /**
     * The empty companion gives a RemoteApi.Companion receiver, so extension functions can be
     * declared on it and called as RemoteApi.name().
     */
    companion object
}
