package com.pririlin.ui

import com.pririlin.ui.gallery.GalleryViewModel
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
}
