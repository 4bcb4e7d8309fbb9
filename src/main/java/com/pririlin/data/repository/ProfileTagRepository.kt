/*
 * Declares search and add calls for several profile tag kinds; every method returns a Single of
 * ProfileTag or of a ProfileTag list.
 */
package com.pririlin.data.repository

import com.pririlin.data.domain.model.ProfileTag
import io.reactivex.Single

interface ProfileTagRepository {
  fun addWorry(name: String): Single<ProfileTag>
  fun getWorries(searchQuery: String): Single<List<ProfileTag>>
  /**
   * Occupations have only a search call here, with no matching add method.
   */
  fun getOccupations(searchQuery: String): Single<List<ProfileTag>>
  fun addSkill(name: String): Single<ProfileTag>
  fun getSkills(searchQuery: String): Single<List<ProfileTag>>
  fun getHobbies(searchQuery: String): Single<List<ProfileTag>>
  fun addHobby(name: String): Single<ProfileTag>
  fun getInterests(searchQuery: String): Single<List<ProfileTag>>
  fun addInterest(name: String):Single<ProfileTag>
  fun getLanguages(searchQuery: String):Single<List<ProfileTag>>
  fun addLanguage(name: String): Single<ProfileTag>
}
