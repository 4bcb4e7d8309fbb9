/*
 * Feed entry for a user that implements UserInfo with nullable fields.
 */
package com.pririlin.data.domain.model

data class UserFeed(
    override val id: Long?,
    override val title: String?,
    val aboutMe: String?,
    override val subtitle: String?,
    val coinBalance: Int?,
    val likesCount: String?,
    override val location: City?,
    val rating: String?,
    val rewardsCount: String?,
    val age: String?,
    val interest: ProfileTag?,
    val occupation: ProfileTag?,
    val skill: ProfileTag?,
) : UserInfo
