/*
 * For a given user, fetches their web links and their profile cells, each as one ArrayList.
 */
package com.pririlin.data.api

import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.WebLink
import io.reactivex.Single

interface MediaApi {
    fun fetchMediaItems(target: User) : Single<ArrayList<WebLink>>
    fun fetchMediaGroups(target: User) : Single<ArrayList<ProfileCell<*>>>
}
