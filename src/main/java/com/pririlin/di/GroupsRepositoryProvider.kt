/*
 * Builds the groups repository from two local group stores, the remote groups source and the user
 * source, all looked up in the Koin scope.
 */
package com.pririlin.di

import com.pririlin.data.GroupsRepositoryImpl
import com.pririlin.data.api.GroupRepository
import com.pririlin.data.api.ListingApi as RemoteGroupsDataSource
import com.pririlin.data.api.ProductApi as UserDataSource
import com.pririlin.data.repository.GroupsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Groups repository provider */
internal class GroupsRepositoryProvider(private val module: Scope) :
    (DefinitionParameters) -> GroupsRepository {
    /**
     * The two GroupRepository arguments differ only by qualifier. Swapping them still compiles, so
     * their order has to be checked against the constructor.
     */
    override fun invoke(it: DefinitionParameters): GroupsRepository =
            GroupsRepositoryImpl(
            module.get<GroupRepository>(named<GroupRepository>("LOCAL_GROUPS_DS")),
        module.get<GroupRepository>(named<GroupRepository>("USER_LOCAL_GROUPS_DS")),
        module.get<RemoteGroupsDataSource>(named<RemoteGroupsDataSource>("REMOTE_GROUPS_DS")),
    module.get<UserDataSource>())
}
