/*
 * Immutable user profile value; id, title, subtitle and location implement UserInfo, and every
 * field accepts null.
 */
package com.pririlin.data.domain.model

data class UserBaseCommon(
    override val id: Long?,
    override val title: String?,
    val aboutMe: String?,
    override val subtitle: String?,
    val coinBalance: Int?,
    override val location: City?,
    val likesCount: String?,
    val rating: String?,
    val rewardsCount: String?,
) : UserInfo
