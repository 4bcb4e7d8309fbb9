/*
 * Builds the user repository from six dependencies in the Koin scope: the user's local groups, the
 * user and account sources, the local tag store, the session store and the inquiry filters
 * repository.
 */
package com.pririlin.di

import com.pririlin.data.UserRepository
import com.pririlin.data.api.MediaApi as AccountDataSource
import com.pririlin.data.api.GroupRepository
import com.pririlin.data.api.SessionStore
import com.pririlin.data.api.TagRepository
import com.pririlin.data.api.ProductApi as UserDataSource
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserRepository2
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** User repository provider */
internal class UserRepository2Provider(private val module: Scope) :
    (DefinitionParameters) -> UserRepository2 {
    /**
     * Resolving this also builds the inquiry filters repository and its filters store if they do
     * not exist yet, since both are lazy singletons.
     */
    override fun invoke(it: DefinitionParameters): UserRepository2 = UserRepository(
            module.get<GroupRepository>(named<GroupRepository>("USER_LOCAL_GROUPS_DS")),
            module.get<UserDataSource>(),
            module.get<TagRepository>(named<TagRepository>("LOCAL_TAG_DS")),
            module.get<SessionStore>(),
            module.get<AccountDataSource>(),
            module.get<InquiryFiltersRepository>())
}
