package com.pririlin.data.domain.model

/**
 * ageStart and ageEnd default to 17 and 70, the same range the shared default filters use.
 */
data class InquiryFilters(
    val city: LocationDomain,
    val ageStart: Int = 17,
    val ageEnd: Int = 70,
    val gender: String,
    val interests: List<Group>,
) {
    companion object {
        /**
         * Built once; every getDefaultFilters() call returns this same instance.
         */
        private val defaultFilters =
            InquiryFilters(LocationDomain.empty, 17, 70, "Не указан", emptyList())

        fun getDefaultFilters() = defaultFilters

        /**
         * Each UserGroup's usersCount becomes the Group's membersCount. City and gender are then
         * taken from the user by fromUser.
         */
        fun fromUserGroups(user: UserV2, groups: List<UserGroup>) =
            fromUser(user, groups.map {
                Group(
                    id = it.id,
                    name = it.name,
                    iconUrlSvg = it.iconUrlSvg,
                    position = it.position,
                    membersCount = it.usersCount
                )
            })

        // Filters default to the opposite gender of the user
        fun fromUser(user: UserV2, groups: List<Group>): InquiryFilters =
            InquiryFilters(
                city = user.location ?: LocationDomain.empty,
                gender = when (user.gender) {
                    "Мужской" -> "Женский"
                    "Женский" -> "Мужской"
                    else -> "Не указан"
                },
                interests = groups
            )
    }
}
