package com.pririlin.di

import com.pririlin.data.GroupsRepositoryImpl
import com.pririlin.data.datasource.GroupRepository
import com.pririlin.data.datasource.RemoteGroupsDataSource
import com.pririlin.data.datasource.UserDataSource
import com.pririlin.data.repository.GroupsRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Groups repository provider */
internal class GroupsRepositoryProvider(private val module: ModuleDefinition) :
    (ParameterList) -> GroupsRepository {
    /**
     * The two local GroupRepository instances are told apart only by name, and swapping the names
     * would swap group stores without a type error. The order must match the GroupsRepositoryImpl
     * constructor.
     */
    override fun invoke(it: ParameterList): GroupsRepository =
            GroupsRepositoryImpl(
            module.get<GroupRepository>("LOCAL_GROUPS_DS"),
        module.get<GroupRepository>("USER_LOCAL_GROUPS_DS"),
        module.get<RemoteGroupsDataSource>("REMOTE_GROUPS_DS"),
    module.get<UserDataSource>(""))
}
