/*
 * Profile cells pair an icon and a label resource with a cell type and a mutable value. CellGroup
 * holds a list of ProfileTag chips and DescriptionCell holds text. CellType records whether each
 * kind of cell is required.
 */
package com.pririlin.data.domain.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class ProfileCell<T>(
    @DrawableRes val iconId: Int,
    @StringRes val stringId: Int,
    val type: CellType,
    var value: T
) {
    /**
     * Six types are optional: occupations, skills, hobbies, languages, worries and interests. All
     * the others are required.
     */
    enum class CellType(private val required: Boolean) {
        USERNAME(true),
        LOCATION(true),
        ABOUT_ME(true),
        GENDER(true),
        AGE(true),
        OCCUPATIONS(false),
        PLACE_OF_WORK(true),
        PHONE_NUMBER(true),
        SKILLS(false),
        HOBBIES(false),
        MARITAL_STATUS(true),
        LANGUAGES(false),
        FUTURE_PLANS(true),
        WORRIES(false),
        INTERESTS(false);

        fun isRequired() = required
    }


    class CellGroup(
        iconId: Int,
        stringId: Int,
        type: CellType,
        chips: List<ProfileTag>
    ) :
        ProfileCell<List<ProfileTag>>(iconId, stringId, type, chips)


    class DescriptionCell(
        iconId: Int,
        stringId: Int,
        type: CellType,
        description: String
    ) :
        ProfileCell<String>(iconId, stringId, type, description)
}
