/*
 * Registers the UI layer's view models, interactors, data source factories, adapters and routers
 * in a Koin module so screens can obtain them by type or by name. Every registration here is a
 * factory, so each request builds a new instance and nothing registered here is shared between
 * callers. Constructor arguments come from get(), which Koin resolves from the whole container
 * only when the instance is requested. A missing dependency therefore fails at that request, not
 * when this module is filled. Named qualifiers separate definitions of the same class, and bind
 * adds extra types under which one definition can be found.
 */
package com.pririlin.ui

import com.pririlin.domain.profile.ProfileInteractor
import com.pririlin.ui.auth.authselection.LoginViewModel
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import com.pririlin.ui.auth.signup.SignUpRouter
import com.pririlin.ui.auth.signup.avatar.AvatarRouter
import com.pririlin.ui.auth.signup.avatar.AvatarViewModel
import com.pririlin.ui.auth.signup.email.EmailPassRouter
import com.pririlin.ui.auth.signup.email.EmailPassViewModel
import com.pririlin.ui.auth.signup.location.CityListViewModel
import com.pririlin.ui.auth.signup.location.city.CityViewModel
import com.pririlin.ui.auth.token.AuthTokenStore
import com.pririlin.ui.auth.updatepassword.UpdatePasswordViewModel
import com.pririlin.ui.billing.BillingViewModel
import com.pririlin.ui.common.categories.CategorizationViewModel
import com.pririlin.ui.conversation.ConversationRouter
import com.pririlin.ui.conversation.chat.ChatViewModel
import com.pririlin.ui.conversation.list.ConversationListViewModel
import com.pririlin.ui.datasource.QueriesDataSourceFactory
import com.pririlin.ui.inquiriesfeed.FeedInquiriesProvider
import com.pririlin.ui.inquiriesfeed.InquiriesFeedViewModel
import com.pririlin.ui.inquiriesfeed.InquiriesProvider
import com.pririlin.ui.inquiriesfeed.InquiriesViewModel
import com.pririlin.ui.inquiriesfeed.filters.FilterViewModel
import com.pririlin.ui.inquiry.InquiryDetailViewModel
import com.pririlin.ui.inquirycreation.InquiryCreationRouter
import com.pririlin.ui.inquirycreation.InquiryCreationViewModel
import com.pririlin.ui.inquirycreation.contextual.ContextualAddViewModel
import com.pririlin.ui.inquirycreation.proposal.ProposalStepViewModel
import com.pririlin.ui.inquiryproposal.InquiryProposalViewModel
import com.pririlin.ui.map.LocationPickerViewModel
import com.pririlin.ui.map.MapViewModel
import com.pririlin.ui.messages.list.MessagesViewModel
import com.pririlin.ui.profile.ProfileViewModel
import com.pririlin.ui.profile.details.address.AddressesViewModel
import com.pririlin.ui.profile.details.address.NewAddressViewModel
import com.pririlin.ui.profile.details.edit.EditProfileViewModel
import com.pririlin.ui.profile.details.info.UserInfoViewModel
import com.pririlin.ui.publications.creation.EditPublicationEditorViewModel
import com.pririlin.ui.publications.creation.PublicationCreationRouter
import com.pririlin.ui.publications.creation.PublicationEditorViewModel
import com.pririlin.ui.publications.details.PublicationDetailViewModel
import com.pririlin.ui.publications.feed.PublicationsViewModel
import com.pririlin.ui.query.QueryRouter
import com.pririlin.ui.query.QueryViewModel
import com.pririlin.ui.query.comments.CommentsDataSourceFactory
import com.pririlin.ui.querycreation.QueryCreationRouter
import com.pririlin.ui.querycreation.QueryCreationViewModel
import com.pririlin.ui.querycreation.category.QueryCategoryRouter
import com.pririlin.ui.querycreation.category.QueryCategoryViewModel
import com.pririlin.ui.querycreation.consumption.ConsumptionRouter
import com.pririlin.ui.querycreation.consumption.ConsumptionViewModel
import com.pririlin.ui.querycreation.proposal.QueryProposalRouter
import com.pririlin.ui.querycreation.proposal.QueryProposalViewModel
import com.pririlin.ui.querylist.QueryListViewModel
import com.pririlin.ui.querylist.adapter.QueryDetailViewModel
import com.pririlin.ui.querylist.filters.adapter.FilterAdapter
import com.pririlin.ui.querylist.filters.mapper.QueryFilterMapper
import com.pririlin.ui.querylist.search.QuerySearchAdapter
import com.pririlin.ui.querylist.search.QuerySearchResultsViewModel
import com.pririlin.ui.querylist.search.QuerySearchViewModel
import com.pririlin.ui.search.SearchFiltersViewModel
import com.pririlin.ui.search.SearchHistoryViewModel
import com.pririlin.ui.search.SearchResultsAdapter
import com.pririlin.ui.search.SearchSuggestionsViewModel
import com.pririlin.ui.search.SearchViewModel
import com.pririlin.ui.settings.SettingsViewModel
import com.pririlin.ui.splash.SplashInteractor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind

/**
 * Implementing the function type lets the object be called as QueriesModuleDefinition(module), or
 * handed to any API that accepts a (Module) -> Unit, applying all definitions to the module it
 * receives.
 */
internal object QueriesModuleDefinition : (Module) -> Unit {

    /**
     * Adds definitions to the given module and keeps no state of its own. The order of the calls
     * below does not affect resolution, since each lambda and its get() run only when an instance
     * is created.
     */
    override fun invoke(module: Module) {
        with(module) {
            // Each get() picks its argument by the constructor's parameter type with no qualifier,
            // so none of these lambdas is handed a named definition.
            factory { QueriesRepositoryImpl(get()) }
            factory { LoginViewModel(get()) }
            factory { SplashInteractor(get()) }
            factory { SignUpViewModel(get()) }
            factory { EmailPassViewModel(get()) }
            factory { AvatarViewModel(get()) }
            factory { UpdatePasswordViewModel(get()) }

            /*location selection*/
            factory { CityViewModel(get()) }
            factory { CityListViewModel(get()) }

            factory { AuthTokenStore(get()) }
            factory { AppPreferences(get()) }

            /*query list*/
            factory { QuerySearchViewModel(get()) }
            // Adapters take no constructor arguments, so a new empty adapter is made for every
            // injection.
            factory { QuerySearchAdapter() }
            factory { QueryListViewModel(get()) }
            factory { QuerySearchResultsViewModel(get()) }

            /*inquiries feed*/
            factory(named("INQUIRIES_FEED_KEY")) { InquiriesViewModel(get()) } bind FeedInquiriesProvider::class bind InquiriesProvider::class
            // Uses the same constructor as the line above; only the INQUIRIES_PARAMETERIZED_KEY
            // name tells the two apart. This one adds no extra types, so callers must ask by that
            // name to get it.
            factory(named("INQUIRIES_PARAMETERIZED_KEY")) { InquiriesViewModel(get()) }
            // InquiriesFeedViewModel is a separate class that also answers to the
            // InquiriesProvider type.
            factory { InquiriesFeedViewModel(get()) } bind InquiriesProvider::class

            factory { PublicationsViewModel(get()) }
            factory { QueryFilterMapper(get()) }
            factory { QueryDetailViewModel(get()) }
            factory { QueryViewModel(get()) }
            factory { InquiryDetailViewModel(get()) }
            factory { PublicationDetailViewModel(get()) }

            /*data sources*/
            factory(named("USER_QUERIES_DS")) { QueriesDataSourceFactory(get()) }
            factory(named("REMOTE_QUERIES_DS")) { QueriesDataSourceFactory(get()) }

            factory { SearchViewModel(get()) }
            // Follows the same pattern: INQUIRY_COMMENTS and PUBLICATION_COMMENTS each produce a
            // CommentsDataSourceFactory built the same way, and callers choose one by name.
            factory(named("INQUIRY_COMMENTS")) { CommentsDataSourceFactory(get()) }
            factory(named("PUBLICATION_COMMENTS")) { CommentsDataSourceFactory(get()) }

            /*creation*/
            factory { QueryCreationViewModel(get()) }
            factory { InquiryCreationViewModel(get()) }
            factory { PublicationEditorViewModel(get()) }
            factory { CategorizationViewModel(get()) }
            factory { EditPublicationEditorViewModel(get()) }
            factory { QueryProposalViewModel(get()) }
            factory { ProposalStepViewModel(get()) }
            factory { ConsumptionViewModel(get()) }
            factory { QueryCategoryViewModel(get()) }
            factory { ContextualAddViewModel(get()) }

            factory { ProfileInteractor(get()) }

            /*search*/
            factory { SearchHistoryViewModel(get()) }
            factory { SearchFiltersViewModel(get()) }
            factory { SearchSuggestionsViewModel(get()) }

            factory { UserInfoViewModel(get()) }
            factory { FilterViewModel(get()) }
            factory { MapViewModel(get()) }

            /*profile*/
            factory { ProfileViewModel(get()) }
            factory { NewAddressViewModel(get()) }
            factory { AddressesViewModel(get()) }

            factory { SearchResultsAdapter() }
            factory { MessagesViewModel(get()) }
            factory { ConversationListViewModel(get()) }
            factory { ChatViewModel(get()) }
            factory { SettingsViewModel(get()) }
            factory { EditProfileViewModel(get()) }
            factory { LocationPickerViewModel(get()) }
            factory { BillingViewModel(get()) }
            factory { InquiryProposalViewModel(get()) }

            /*adapters and routers*/
            factory { FilterAdapter() }
            // Routers, like adapters, are built without arguments.
            factory { QueryRouter() }
            factory { ConversationRouter() }
            // One SignUpRouter definition serves three types, so a request for EmailPassRouter or
            // AvatarRouter creates a new SignUpRouter. Because this is a factory, two screens
            // injecting these routers each receive their own object and share no router state.
            factory { SignUpRouter() } bind EmailPassRouter::class bind AvatarRouter::class
            // Likewise, ConsumptionRouter, QueryProposalRouter and QueryCategoryRouter all resolve
            // to a fresh QueryCreationRouter on each request.
            factory { QueryCreationRouter() } bind ConsumptionRouter::class bind QueryProposalRouter::class bind QueryCategoryRouter::class
            factory { InquiryCreationRouter() }
            factory { PublicationCreationRouter() }
        }
    }
}
