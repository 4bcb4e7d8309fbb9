package com.pririlin.data.repository

import com.pririlin.data.domain.model.ProfileTag
import io.reactivex.Single

interface ProfileTagRepository {
  /**
   * Single lookups take a String id; list lookups take a name and may yield an empty list.
   */
  fun deleteWorry(id: String): Single<ProfileTag>
  fun getWorries(name: String): Single<List<ProfileTag>>
  fun getOccupations(name: String): Single<List<ProfileTag>>
  fun deleteSkill(id: String): Single<ProfileTag>
  fun getSkills(name: String): Single<List<ProfileTag>>
  fun getHobbies(name: String): Single<List<ProfileTag>>
  fun deleteHobby(id: String): Single<ProfileTag>
  fun getInterests(name: String): Single<List<ProfileTag>>
  fun deleteInterest(id: String):Single<ProfileTag>
  fun getLanguages(name: String):Single<List<ProfileTag>>
  fun deleteLanguage(id: String): Single<ProfileTag>
}
