/*
 * Declares the Koin module that wires the app. Each binding maps a type, sometimes with a string
 * qualifier, to a provider that receives the current scope and the caller's parameters. Providers
 * resolve their dependencies from this same module by type plus qualifier, so one qualifier string
 * such as INQUIRY_COMMENTS can sit under several types without clashing. A single is built once on
 * its first request and then shared. A factory builds a new instance on every request, which fits
 * the bindings that take a name or id.
 */
package com.pririlin.di

import android.content.SharedPreferences
import com.google.gson.Gson
import com.pririlin.data.config.Config
import com.pririlin.data.repository.AnswerRepository
import com.pririlin.data.repository.ApiSource
import com.pririlin.data.repository.AuthDataSource
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.LocalStore
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.NotificationsRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.api.AttachmentApi
import com.pririlin.data.api.CategoryQueries
import com.pririlin.data.api.CategoryRepository
import com.pririlin.data.api.ClearApi
import com.pririlin.data.api.CollectionApi
import com.pririlin.data.api.CounterApi
import com.pririlin.data.api.GroupApi
import com.pririlin.data.api.GroupRepository
import com.pririlin.data.api.ItemApi
import com.pririlin.data.api.LabelApi
import com.pririlin.data.api.ListingApi
import com.pririlin.data.api.LocationRepository
import com.pririlin.data.api.MediaApi
import com.pririlin.data.api.PathSource
import com.pririlin.data.api.PointsApi
import com.pririlin.data.api.ProductApi
import com.pririlin.data.api.ProfileApi
import com.pririlin.data.api.ProjectLookupApi
import com.pririlin.data.api.RecordApi
import com.pririlin.data.api.ReviewApi
import com.pririlin.data.api.SearchApi
import com.pririlin.data.api.SessionStore
import com.pririlin.data.api.TagRepository
import com.pririlin.data.api.TokenRepository
import com.pririlin.data.api.local.CommentRepository
import com.pririlin.data.api.local.FiltersRepository
import com.pririlin.data.api.remote.PostApi
import com.pririlin.data.api.remote.SessionApi
import com.pririlin.data.events.InquiryUpdateBus
import com.pririlin.data.events.PublicationBus
import com.pririlin.data.repository.AuthService
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.ProfileTagRepository
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.local.gsonmodels.GsonModelMapper
import com.pririlin.remote.RemoteServiceFactory
import io.objectbox.BoxStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * No definition here is marked to be created at start. A dependency that cannot be resolved
 * therefore shows up as an error only when a binding that needs it is first requested, not when
 * the module is loaded.
 */
val appModule = module {
    // Preferences are created per file name passed as the first parameter
    factory<SharedPreferences> { SharedPreferencesProvider(this)(it) }
    // One Config for the whole app; the provider ignores any parameters.
    single<Config> { ConfigProvider(it) }
    // When first requested, it resolves its two local group stores, the remote groups source and
    // the user source from this module.
    single<GroupsRepository> { GroupsRepositoryProvider(this)(it) }
    single<InquiryFiltersRepository> { InquiryFiltersProvider(this)(it) }
    // A single default Gson instance shared by every consumer.
    single<Gson> { GsonProvider(it) }
    single<MediaRepository> { MediaRepositoryProvider(this)(it) }
    single<UserRepository2> { UserRepository2Provider(this)(it) }
    // The unnamed queries repository reads from the GroupApi singleton under REMOTE_QUERIES_DS.
    // The alias further down re-exposes this same instance under that name.
    single<QueriesRepository> { QueriesRepositoryProvider(this)(it) }
    // Takes the data source name and an id as parameters
    factory<QueriesRepository>(named<QueriesRepository>("QUERIES_BY_ID")) { QueriesRepositoryByIdProvider(this)(it) }
    // Combines the unnamed CategoryQueries and CategoryRepository bindings declared below.
    single<ApiSource> { ApiSourceProvider(this)(it) }
    single<LocalStore> { LocalStoreProvider(this)(it) }
    single<NotificationsRepository> { NotificationsRepositoryProvider(this)(it) }
    single<AuthDataSource> { AuthDataSourceProvider(this)(it) }
    // Both comment repositories use the same implementation and differ only in the qualifier their
    // sources are looked up under. Both receive the one ClearApi singleton named
    // DATASOURCE_REMOTE.
    single<AnswerRepository>(named<AnswerRepository>("INQUIRY_COMMENTS")) { AnswerRepositoryProvider(this)(it) }
    single<AnswerRepository>(named<AnswerRepository>("PUBLICATION_COMMENTS")) { PublicationAnswerRepositoryProvider(this)(it) }
    // The data sources the repositories above ask for, under the type and name each one asks for
    single<BoxStore> { BoxStoreDefinition(this)(it) }
    // The groups repository takes both of these GroupRepository stores, while the user repository
    // takes only USER_LOCAL_GROUPS_DS.
    single<GroupRepository>(named<GroupRepository>("LOCAL_GROUPS_DS")) { ModelMapperListDefinition(this)(it) }
    single<GroupRepository>(named<GroupRepository>("USER_LOCAL_GROUPS_DS")) { ModelMapperSetDefinition(this)(it) }
    single<TagRepository>(named<TagRepository>("LOCAL_TAG_DS")) { ModelMapperDefinition(this)(it) }
    single<CategoryRepository> { ModelMapperSingleDefinition(this)(it) }
    single<LocationRepository> { ModelMapperConfigDefinition(this)(it) }
    // PathSource is a factory, so the media repository singleton keeps the instance created when
    // it was itself built.
    factory<PathSource> { ContextMapperDefinition(this)(it) }
    single<FiltersRepository> { FilterPreferencesDefinition(this)(it) }
    single<TokenRepository> { FirebasePreferencesDefinition(this)(it) }
    single<CounterApi> { FirebaseSettingsDefinition(this)(it) }
    single<MediaApi> { GsonModelMapper.provideMiscStorage() }
    // The inquiry and publication comment stores are separate singletons, each built from the
    // parameters alone, with no lookups in the scope.
    single<CommentRepository>(named<CommentRepository>("INQUIRY_COMMENTS")) { CommentRepositoryDefinition(it) }
    single<CommentRepository>(named<CommentRepository>("PUBLICATION_COMMENTS")) { EnumMapCommentRepositoryDefinition(it) }
    single<SessionStore> { RemoteDataSourceDefinition(this)(it) }
    // Both event buses are plain singletons, so every publisher and subscriber that resolves one
    // shares the same instance.
    single<InquiryUpdateBus> { InquiryUpdateBus() }
    single<PublicationBus> { PublicationBus() }
    // Remote sources; the named query sources take the id of their tag, user or group
    single<GroupApi>(named<GroupApi>("REMOTE_QUERIES_DS")) { RemoteListDefinition(this)(it) }
    factory<GroupApi>(named<GroupApi>("TAG_QUERIES_DS")) { RemoteItemByIdDefinition(this)(it) }
    factory<GroupApi>(named<GroupApi>("USER_QUERIES_DS")) { RemoteItemByKeyDefinition(this)(it) }
    factory<GroupApi>(named<GroupApi>("GROUP_QUERIES_DS")) { RemoteItemByIndexDefinition(this)(it) }
    // RecordApi follows the same scheme as GroupApi: one single plus three id-taking factories.
    single<RecordApi>(named<RecordApi>("REMOTE_QUERIES_DS")) { RemoteInquiriesDsDefinition(this)(it) }
    factory<RecordApi>(named<RecordApi>("TAG_QUERIES_DS")) { RemoteChatByIdDefinition(this)(it) }
    factory<RecordApi>(named<RecordApi>("USER_QUERIES_DS")) { RemoteChatLatestDefinition(this)(it) }
    factory<RecordApi>(named<RecordApi>("GROUP_QUERIES_DS")) { RemoteChatUpdateDefinition(this)(it) }
    single<CategoryQueries> { CategoryQueriesDefinition(it) }
    single<ProductApi> { RemoteAuthDsDefinition(this)(it) }
    // The auth data source provider asks for ItemApi under exactly this qualifier.
    single<ItemApi>(named<ItemApi>("DATASOURCE_REMOTE")) { RemoteChatsDsDefinition(this)(it) }
    // The notifications repository provider looks up ReviewApi under DATASOURCE_REMOTE.
    single<ReviewApi>(named<ReviewApi>("DATASOURCE_REMOTE")) { RemoteNotificationsDsDefinition(this)(it) }
    single<CollectionApi>(named<CollectionApi>("REMOTE_TAG_DS")) { RemoteTagDataSourceDefinition(this)(it) }
    single<PointsApi> { RemoteUserPushesDsDefinition(this)(it) }
    // These two PostApi singletons feed the inquiry and the publication comment repositories
    // respectively.
    single<PostApi>(named<PostApi>("INQUIRY_COMMENTS")) { RemoteCommentsDsDefinition(this)(it) }
    // androidContext() works only if the application context was supplied when Koin was started;
    // otherwise resolving these sources throws.
    single<PostApi>(named<PostApi>("PUBLICATION_COMMENTS")) { RemoteServiceFactory.createArchiveSource(androidContext()) }
    single<ClearApi>(named<ClearApi>("DATASOURCE_REMOTE")) { RemoteServiceFactory.createPushSource(androidContext()) }
    single<ListingApi>(named<ListingApi>("REMOTE_GROUPS_DS")) { RemoteServiceFactory.createInquirySource(androidContext()) }
    single<LabelApi> { RemoteServiceFactory.createSubscriptionSource(androidContext()) }
    single<ProjectLookupApi> { RemoteServiceFactory.createMessageSource(androidContext()) }
    single<AttachmentApi> { RemoteServiceFactory.createNotificationSource(androidContext()) }
    // The version source and the data source below are built without a context.
    single<ProfileApi> { RemoteServiceFactory.createVersionSource() }
    single<SessionApi> { RemoteServiceFactory.createReportSource(androidContext()) }
    single<SearchApi> { RemoteServiceFactory.createDataSource() }
    // Repositories the screens ask for
    single<QueriesRepository>(named("REMOTE_QUERIES_DS")) { get<QueriesRepository>() }
    single<InquiriesRepository>(named<InquiriesRepository>("INQUIRIES_FEED_KEY")) { InquiriesRepositoryDefinition(this)(it) }
    // A factory, so each request builds a repository from its own parameters.
    factory<InquiriesRepository>(named<InquiriesRepository>("INQUIRIES_PARAMETERIZED_KEY")) { InquiryCommentsFactory(this)(it) }
    single<PublicationsRepository> { PublicationCommentsFactory(this)(it) }
    single<TagsRepository> { TagsRepositoryDefinition(this)(it) }
    single<ProfileTagRepository> { ProfileTagRepositoryDefinition(this)(it) }
    single<UserPushesAuthRepository> { UserPushesAuthDefinition(this)(it) }
    // Both constructor arguments are resolved from this module by the parameter types the
    // constructor declares.
    single<AuthService> { com.pririlin.data.LocationRepository(get(), get()) }
    factory<com.pririlin.data.repository.SyncSource> { SplashViewModelDefinition(this)(it) }
    // publications
    single<ListItemsViewModelHandler>(named("LIST_ITEMS_VIEW_MODEL_HANDLER_FEED")) { ListItemsViewModelHandlerDefinition(it) }
    single<ListItemsViewModelHandler>(named("LIST_ITEMS_VIEW_MODEL_HANDLER_SEARCH")) { ListItemsViewModelDefinition(it) }
    single<ListItemsViewModelHandler>(named("LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS")) { ListItemsViewModelDefinition(it) }
    // These scopes share names with the handler qualifiers above but declare no definitions of
    // their own.
    scope(named("LIST_ITEMS_VIEW_MODEL_HANDLER_FEED")) { }
    scope(named("LIST_ITEMS_VIEW_MODEL_HANDLER_SEARCH")) { }
    scope(named("LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS")) { }
}
