package com.pririlin.di

import com.pririlin.data.UserRepository
import com.pririlin.data.datasource.AccountDataSource
import com.pririlin.data.datasource.GroupRepository
import com.pririlin.data.datasource.SessionStore
import com.pririlin.data.datasource.TagRepository
import com.pririlin.data.datasource.UserDataSource
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.UserRepository2
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** User repository provider */
internal class UserRepository2Provider(private val module: ModuleDefinition) :
    (ParameterList) -> UserRepository2 {
    /**
     * The arguments are positional and must follow the UserRepository constructor order. The
     * user-local group store is the same named instance GroupsRepositoryProvider receives, so both
     * repositories see the same groups. This also needs the InquiryFiltersRepository single.
     */
    override fun invoke(it: ParameterList): UserRepository2 = UserRepository(
            module.get<GroupRepository>("USER_LOCAL_GROUPS_DS"),
            module.get<UserDataSource>(""),
            module.get<TagRepository>("LOCAL_TAG_DS"),
            module.get<SessionStore>(""),
            module.get<AccountDataSource>(""),
            module.get<InquiryFiltersRepository>(""))
}
