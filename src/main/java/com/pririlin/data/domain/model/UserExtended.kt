/*
 * Declares User, which has more fields than UserBaseCommon or UserFeed: it implements UserInfo
 * with a non-null id and carries tag lists, social links and a creation Date.
 */
package com.pririlin.data.domain.model

import java.util.Date

data class User(
    override val id: Long,
    override val title: String?,
    val aboutMe: String?,
    val age: String?,
    override val subtitle: String?,
    val coinBalance: Int?,
    val facebookLink: String?,
    val futurePlans: String?,
    val hobbies: List<ProfileTag>?,
    val instagramLink: String?,
    val interests: List<ProfileTag>?,
    var isLiked: Boolean,
    val languages: List<ProfileTag>?,
    val likesCount: String?,
    override val location: City?,
    val maritalStatus: String?,
    val occupations: List<ProfileTag>?,
    val rating: String?,
    val rewardsCount: String?,
    val gender: String?,
    val skills: List<ProfileTag>?,
    val telegramUsername: String?,
    val tiktokUsername: String?,
    val website: String?,
    val placeOfWork: String?,
    val phoneNumber: String?,
    val worries: List<ProfileTag>?,
    val createdAt: Date?,
) : UserInfo
