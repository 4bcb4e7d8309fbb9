package com.pririlin.data.repository

import com.pririlin.data.domain.model.ProfileTag
import io.reactivex.Single

interface ProfileTagRepository {
  /**
   * Single lookups take a String id; list lookups take a name and may yield an empty list.
   */
  fun getTag(id: String): Single<ProfileTag>
  fun getTags(name: String): Single<List<ProfileTag>>
  fun getCategories(name: String): Single<List<ProfileTag>>
  fun getCategory(id: String): Single<ProfileTag>
  fun getSubcategories(name: String): Single<List<ProfileTag>>
  fun getLabels(name: String): Single<List<ProfileTag>>
  fun getLabel(id: String): Single<ProfileTag>
  fun getBadges(name: String): Single<List<ProfileTag>>
  fun getBadge(id: String):Single<ProfileTag>
  fun getFlags(name: String):Single<List<ProfileTag>>
  fun getFlag(id: String): Single<ProfileTag>
}
