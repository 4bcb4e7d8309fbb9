package com.pririlin.ui

import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.di.named as typed
import com.pririlin.ui.auth.authselection.LoginViewModel
import com.pririlin.ui.gallery.GalleryViewModel
import com.pririlin.ui.inquiriesfeed.InquiriesFeedViewModel
import com.pririlin.ui.inquiry.InquiryViewModel
import com.pririlin.ui.publications.feed.PublicationsViewModel
import org.koin.core.qualifier.named
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The screens' view models and helpers, one entry per ui definition class, under the type and
 * name the screens ask for. Parameters the screens pass reach the definition unchanged.
 */
val uiModule = module {
    viewModel { AvatarViewModelFactory(this)(it) }
    viewModel { MapRepositoryFactory(this)(it) }
    viewModel { NotificationsViewModelFactory(this)(it) }
    viewModel { ProfileViewModelDefinition(this)(it) }
    viewModel { SelectionViewModelFactory(it) }
    viewModel { TagSearchViewModelDefinition(this)(it) }
    viewModel { TagsViewModelDefinition(this)(it) }
    viewModel { UserPhotosViewModelFactory(this)(it) }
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
    viewModel { InquiriesFeedViewModel(get(), get(typed<InquiriesRepository>("INQUIRIES_FEED_KEY")), get()) }
    viewModel { InquiryViewModel(it.get<Number>(0).toLong(), get(typed<InquiriesRepository>("INQUIRIES_FEED_KEY")), get(), get()) }
    viewModel { LoginViewModel(get(), get()) }
    viewModel { MapViewModelDefinition(this)(it) }
    viewModel { NetworkClientDefinition(this)(it) }
    viewModel { (feedType: Int, sourceId: Long) -> PublicationsViewModel(feedType, sourceId, get(), get(), get()) }
    factory { SplashInteractor2Definition(this)(it) }
    viewModel { UpdatePasswordDefinition(this)(it) }

    // auth

    // profile

    // inquiries
    factory { InquiryCreationHolderDefinition(this)(it) }

    // publications

    // queries

    // rest

    // lead

}
