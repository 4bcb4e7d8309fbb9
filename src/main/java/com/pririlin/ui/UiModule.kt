/*
 * Registers the Koin definitions the screens resolve. Most entries build a definition object with
 * the current scope and call it with the parameters the caller passed. A few construct the view
 * model directly, pulling dependencies with get() and reading caller parameters by position or by
 * destructuring. viewModel entries are held per ViewModel owner, while factory entries give a new
 * instance on every request.
 */
package com.pririlin.ui

import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.di.named as typed
import com.pririlin.ui.auth.authselection.LoginViewModel
import com.pririlin.ui.auth.recover.AuthTokenStore
import com.pririlin.ui.gallery.GalleryViewModel
import com.pririlin.ui.inquiriesfeed.InquiriesFeedViewModel
import com.pririlin.ui.inquiry.InquiryViewModel
import com.pririlin.ui.publications.feed.PublicationsViewModel
import com.pririlin.ui.search.SearchRepository
import com.pririlin.ui.publications.details.PublicationDetailsViewModel
import com.pririlin.ui.query.QueryDetailsViewModel
import com.pririlin.ui.auth.signup.avatar.AvatarRouter
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import com.pririlin.ui.querycreation.a.CategoryNavigation
import com.pririlin.ui.querycreation.b.GroupNavigation
import com.pririlin.ui.querycreation.tags.QueryCreationRepository
import com.pririlin.ui.querylist.filterdialogs.QueryFilterMapper
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The screens' view models and helpers, one entry per ui definition class, under the type and
 * name the screens ask for. Parameters the screens pass reach the definition unchanged.
 */
val uiModule = module {
    // In the pattern X(this)(it), this is the Koin scope the definition resolves its own
    // dependencies from, and it is the caller's parameter set, passed on untouched.
    viewModel { AvatarViewModelFactory(this)(it) }
    viewModel { MapRepositoryFactory(this)(it) }
    viewModel { NotificationsViewModelFactory(this)(it) }
    viewModel { ProfileViewModelDefinition(this)(it) }
    viewModel { SelectionViewModelFactory(it) }
    viewModel { TagSearchViewModelDefinition(this)(it) }
    viewModel { TagsViewModelDefinition(this)(it) }
    viewModel { UserPhotosViewModelFactory(this)(it) }
    // A factory, not a viewModel, so each request builds a fresh GalleryViewModel outside any
    // ViewModel owner.
    factory { GalleryViewModel() }
    viewModel { BillingManagerFactory(this)(it) }
    viewModel { CategoryRepositoryDefinition(this)(it) }
    viewModel { CityViewModelDefinition(this)(it) }
    viewModel { ConversationDataSourceFactory(this)(it) }
    viewModel { ConversationMessageMapperFactory(this)(it) }
    viewModel { EmailPassViewModelDefinition(this)(it) }
    viewModel { GroupListViewModelDefinition(this)(it) }
    viewModel { ImageLoaderFactory(this)(it) }
    viewModel { InquiriesFilterViewModelDefinition(this)(it) }
    viewModel(named("INQUIRIES_FEED_KEY")) { InquiriesFeedDefinition(this)(it) }
    viewModel(named("INQUIRIES_PARAMETERIZED_KEY")) { ParameterizedInquiriesDefinition(this)(it) }
    // typed is the alias of the app's named, so this asks for the qualifier
    // "com.pririlin.data.repository.InquiriesRepository:INQUIRIES_FEED_KEY", a different key from
    // the plain name on the entries above.
    viewModel { InquiriesFeedViewModel(get(), get(typed<InquiriesRepository>("INQUIRIES_FEED_KEY")), get()) }
    // The first parameter is read as a Number and widened, so a caller may pass an Int or a Long
    // id.
    viewModel { InquiryViewModel(it.get<Number>(0).toLong(), get(typed<InquiriesRepository>("INQUIRIES_FEED_KEY")), get(), get()) }
    viewModel { LoginViewModel(get(), get()) }
    viewModel { MapViewModelDefinition(this)(it) }
    viewModel { NetworkClientDefinition(this)(it) }
    // Destructures the first two parameters, so callers must pass feedType then sourceId, in that
    // order.
    viewModel { (feedType: Int, sourceId: Long) -> PublicationsViewModel(feedType, sourceId, get(), get(), get()) }
    factory { SplashInteractor2Definition(this)(it) }
    viewModel { UpdatePasswordDefinition(this)(it) }

    // auth
    viewModel { AuthViewModelDefinition(this)(it) }
    // The second constructor argument is the caller's first parameter, whatever its type.
    viewModel { AuthTokenStore(get(), it.get(0)) }

    // profile
    viewModel { ProfileDetailsViewModelDefinition(this)(it) }
    viewModel { ProfileTagsViewModelDefinition(this)(it) }
    viewModel { ProfileEditViewModelDefinition(this)(it) }

    // inquiries
    factory { InquiryCreationHolderDefinition(this)(it) }

    // publications
    viewModel { QueryListAdapterDefinition(this)(it) }
    viewModel { SearchViewModel2Definition(this)(it) }
    viewModel { DateFilterModelDefinition(it) }
    viewModel { SearchResultsViewModelDefinition(this)(it) }
    // The repository is asked for by the plain Koin name, not the typed one.
    viewModel { (query: String?, type: Int) -> SearchRepository(query, type, get(), get(named("REMOTE_QUERIES_DS")), get()) }
    viewModel { (publicationId: Long) -> PublicationDetailsViewModel(publicationId, get(), get(), get()) }

    // queries
    viewModel { QueryCreationParamsDefinition(this)(it) }
    viewModel { QueryDetailsViewModel(it.get<Number>(0).toLong(), get()) }
    // Caller parameters are reordered: the third goes in fourth place, followed by the first and
    // then the second.
    viewModel { com.pririlin.ui.querylist.adapter.QueryDetailViewModel(get(), get(), get(), it.get(2), it.get(0), it.get(1)) }

    // current user and notifications
    viewModel { AppPreferencesDefinition(this)(it) }
    viewModel { com.pririlin.ui.notifications.NotificationsViewModel(get()) }

    // routers, creation flows, comments and filters
    factory { SignUpNavigatorFactory(it) } bind EmailPassRouter::class bind AvatarRouter::class
    factory { QueryCreationRouterFactory(it) } bind CategoryNavigation::class bind GroupNavigation::class bind QueryCreationRepository::class
    viewModel { QueryCreationViewModelDefinition(this)(it) }
    // The inquiry comments definition is registered twice, under this name and without one, so a
    // lookup without a qualifier also gets it; the publication entry calls the definition without
    // a name.
    viewModel(named("INQUIRY_COMMENTS")) { CommentsViewModelDefinition(this, "INQUIRY_COMMENTS")(it) }
    viewModel(named("PUBLICATION_COMMENTS")) { CommentsViewModelDefinition(this)(it) }
    viewModel { CommentsViewModelDefinition(this, "INQUIRY_COMMENTS")(it) }
    factory { QueryNavigatorFactory(it) }
    factory { QueryListFilterFactory(it) }
    factory { ConversationChatViewModelFactory(it) }
    viewModel { PublicationCreationViewModelDefinition(this)(it) }
    factory { PublicationCreationRepositoryFactory(it) }
    viewModel { QueryListViewModelFactory(this)(it) }
    viewModel { QueryFilterMapper(get(), get()) }
    factory { InquiryActionsFactory(it) }
    viewModel { InquiryProposalViewModelFactory(this)(it) }
    viewModel { RelevancePeriodViewModelDefinition(this)(it) }
    viewModel { InquiryCreationViewModelDefinition(this)(it) }
    // Both names build InquiryDetailsViewModel; the REMOTE_TAGS_DS one also takes a userId
    // parameter and hands it, with a resolved dependency, to GroupTagsDataSourceFactory as
    // userTags.
    viewModel(named("USER_QUERIES_DS")) { com.pririlin.ui.feed.InquiryDetailsViewModel(tagsRepository = get(), groupsRepository = get()) }
    viewModel(named("REMOTE_TAGS_DS")) { (userId: Long) -> com.pririlin.ui.feed.InquiryDetailsViewModel(tagsRepository = get(), groupsRepository = get(), userTags = com.pririlin.ui.profile.details.tags.GroupTagsDataSourceFactory(userId, get())) }

}
