/*
 * Holds the repositories and the category id handed in at creation, and exposes one observable
 * visibility flag.
 */
package com.pririlin.ui.querycreation.params

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.TagsRepository

/** State of the tag step of query creation: whether its controls are shown. */
class QueryCreationParams(
    val tagsRepository: TagsRepository,
    val groupsRepository: GroupsRepository,
    val categoryId: Long
) : ViewModel() {

    /**
     * Starts true, so the controls show until something sets it false.
     */
    val controlsVisible = MutableLiveData(true)
}
