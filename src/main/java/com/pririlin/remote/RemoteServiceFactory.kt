/*
 * Maps data-layer interfaces to concrete remote sources by handing them services from
 * ServiceProvider. The object keeps no state of its own, so its functions can be called in any
 * order. Some interfaces have several builders, GroupApi, PostApi and RecordApi among them, which
 * differ in the class returned and the id they bind.
 */
package com.pririlin.remote

import android.content.Context
import com.pririlin.data.api.AttachmentApi
import com.pririlin.data.api.CategoryQueries
import com.pririlin.data.api.ClearApi
import com.pririlin.data.api.CollectionApi
import com.pririlin.data.api.GroupApi
import com.pririlin.data.api.ItemApi
import com.pririlin.data.api.LabelApi
import com.pririlin.data.api.ListingApi
import com.pririlin.data.api.PointsApi
import com.pririlin.data.api.ProductApi
import com.pririlin.data.api.ProfileApi
import com.pririlin.data.api.ProjectLookupApi
import com.pririlin.data.api.RecordApi
import com.pririlin.data.api.ReviewApi
import com.pririlin.data.api.SearchApi
import com.pririlin.data.api.remote.PostApi
import com.pririlin.data.api.remote.SessionApi
import com.pririlin.remote.network.ServiceProvider
import com.pririlin.remote.repository.ProfileRepository
import com.pririlin.remote.repository.PurchaseRepository

/**
 * Each call builds a new data source. Builders without a Context use only
 * ServiceProvider.apiService. The rest take the service from getSecuredService(context), some
 * together with commonService.
 */
object RemoteServiceFactory {

  /**
   * Needs no Context, since the source gets only the apiService property.
   */
  fun createDataSource(): SearchApi {
    val apiService = ServiceProvider.apiService
    return LocationRemoteDataSource(apiService)
  }

  fun createInquirySource(
      context: Context
  ): ListingApi {
    val apiService = ServiceProvider.apiService
    val securedService = ServiceProvider.getSecuredService(context)
    return GroupRemoteSource(
        apiService,
        securedService
    )
  }

  /**
   * The user id is bound into the source when it is built, so another user needs another call.
   */
  fun createProfileByIdSource(
      context: Context,
      userId: Long
  ): GroupApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return CategoryRemoteSourceImpl(
        userId,
        securedService
    )
  }

  fun createUserSource(
      context: Context
  ): CollectionApi {
    val apiService = ServiceProvider.apiService
    val securedService = ServiceProvider.getSecuredService(context)
    return TagRemoteDataSource(
        apiService,
        securedService
    )
  }

  /**
   * The only builder that uses getPublicService; the Context is also passed on to the source along
   * with both services.
   */
  fun createSessionSource(
      context: Context
  ): ProductApi {
    val publicService = ServiceProvider.getPublicService(context)
    val securedService = ServiceProvider.getSecuredService(context)
    return RemoteUserRepository(
        publicService,
        securedService,
        context
    )
  }

  /**
   * Unlike createProfileByIdSource, this GroupApi binds no id and gets only the secured service.
   */
  fun createProfileSource(
      context: Context
  ): GroupApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return QueryRemoteDataSource(securedService)
  }

  fun createNotificationSource(
      context: Context
  ): AttachmentApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return PublicationRemoteSource(securedService)
  }

  fun createPreviewSource(
      context: Context,
      userId: Long
  ): GroupApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return UserQueryDataSource(
        userId,
        securedService
    )
  }

  /**
   * profileId goes first, before the secured service, as the user id does in createPreviewSource.
   */
  fun createFollowerSource(
      context: Context,
      profileId: Long
  ): GroupApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return TagQueryDataSource(
        profileId,
        securedService
    )
  }

  /**
   * Like createVersionSource below, this needs no Context because it uses only apiService.
   */
  fun createAppSource(): CategoryQueries {
    val apiService = ServiceProvider.apiService
    return CategoryRemoteSource(apiService)
  }

  fun createVersionSource(): ProfileApi {
    val apiService = ServiceProvider.apiService
    return AppVersionRemoteSource(apiService)
  }

  /**
   * Gets the Context as its first argument, then apiService and the secured service.
   */
  fun createSubscriptionSource(
      context: Context
  ): LabelApi {
    val apiService = ServiceProvider.apiService
    val securedService = ServiceProvider.getSecuredService(context)
    return PhotoRemoteDataSource(
        context,
        apiService,
        securedService
    )
  }

  fun createCategorySource(
      context: Context
  ): ReviewApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return NotificationRemoteDataSource(securedService)
  }
  fun createFeedSource(
      context: Context
  ): ItemApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return MessageRemoteSource(securedService)
  }

  fun createDraftSource(
      context: Context
  ): PostApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return CommentRepository(securedService)
  }

  /**
   * Returns the same PostApi type as createDraftSource but backed by CommentModerationRepository,
   * so the function called decides the behaviour.
   */
  fun createArchiveSource(
      context: Context
  ): PostApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return CommentModerationRepository(securedService)
  }
  fun createPushSource(
      context: Context
  ): ClearApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return RewardRemoteSource(securedService)
  }

  fun createSettingsSource(
      context: Context
  ): PointsApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return RemotePushRepository(securedService)
  }

  fun createMessageSource(
      context: Context
  ): ProjectLookupApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return ProfileRepository(securedService)
  }
  /**
   * Builds the plain BaseRemoteSource, the class GroupInquiriesRemoteSource extends, with only the
   * secured service.
   */
  fun createTagSource(
      context: Context
  ): RecordApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return BaseRemoteSource(securedService)
  }

  fun createReportSource(
      context: Context
  ): SessionApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return PurchaseRepository(securedService)
  }
  /**
   * Here the id comes after the service, the reverse of the GroupApi builders above.
   */
  fun createTagByIdSource(
      context: Context,
      categoryId: Long
  ): RecordApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return TagInquiryRepository(securedService, categoryId)
  }

  fun createTagGroupSource(
      context: Context,
      userId: Long
  ): RecordApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return UserInquiryRepository(securedService, userId)
  }
  /**
   * groupId is fixed in the returned source, which pages that group's inquiries through
   * getGroupInquiries.
   */
  fun createInquiryByIdSource(
      context: Context,
      groupId: Long
  ): RecordApi {
    val securedService = ServiceProvider.getSecuredService(context)
    return GroupInquiriesRemoteSource(
        securedService,
        groupId
    )
  }
}
