/*
 * Passes the repository's group list through unchanged, with no caching or scheduling, so callers
 * choose the thread they observe on.
 */
package com.pririlin.ui.inquirycreation.group

import com.pririlin.data.domain.model.UserGroup
import com.pririlin.data.repository.GroupsRepository
import io.reactivex.Single

/** Holds what the group step of inquiry creation reads: the user's groups. */
class InquiryCreationHolder(private val groupsRepository: GroupsRepository) {

    fun loadGroups(): Single<List<UserGroup>> = groupsRepository.getGroupTags()
}
