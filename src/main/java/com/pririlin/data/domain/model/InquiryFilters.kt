package com.pririlin.data.domain.model

/**
 * ageStart and ageEnd default to 17 and 70, the same range the shared default filters use.
 */
data class InquiryFilters(
    val city: City,
    val ageStart: Int = 17,
    val ageEnd: Int = 70,
    val gender: String,
    val interests: List<Group2>,
) {
    companion object {
        /**
         * Built once; every getDefaultFilters() call returns this same instance.
         */
        private val defaultFilters =
            InquiryFilters(City.empty, 17, 70, "Не указан", emptyList())

        fun getDefaultFilters() = defaultFilters

        /**
         * Each UserGroup's usersCount becomes the Group2 usersCount. City and gender are then
         * taken from the user by fromUser.
         */
        fun fromUserGroups(user: User, groups: List<UserGroup>) =
            fromUser(user, groups.map {
                Group2(
                    id = it.id,
                    name = it.name,
                    iconUrlSvg = it.iconUrlSvg,
                    position = it.position,
                    usersCount = it.usersCount
                )
            })

        // Filters default to the opposite gender of the user
        fun fromUser(user: User, groups: List<Group2>): InquiryFilters =
            InquiryFilters(
                city = user.location ?: City.empty,
                gender = when (user.gender) {
                    "Мужской" -> "Женский"
                    "Женский" -> "Мужской"
                    else -> "Не указан"
                },
                interests = groups
            )
    }
}
