package com.pririlin.ui

import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.publications.creation.PublicationCreationRepository
import com.pririlin.ui.publications.creation.PublicationCreationViewModel
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Resolves the publication creation dependencies and builds a [PublicationCreationViewModel]. */
class PublicationCreationViewModelDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> PublicationCreationViewModel {
    /**
     * Parameters are unused. All five repositories are unqualified lookups, so each must have a
     * default binding registered; the argument order must follow the constructor.
     */
    override fun invoke(p1: org.koin.b.c.a_2): PublicationCreationViewModel = PublicationCreationViewModel(
            scope.f().a().a<UserRepository2>(d("", UserRepository2::class, null, b_2.a())),
            scope.f().a().a<PublicationCreationRepository>(d("", PublicationCreationRepository::class, null, b_2.a())),
            scope.f().a().a<TagsRepository>(d("", TagsRepository::class, null, b_2.a())),
            scope.f().a().a<MediaRepository>(d("", MediaRepository::class, null, b_2.a())),
            scope.f().a().a<PublicationsRepository>(d("", PublicationsRepository::class, null, b_2.a())))
}
