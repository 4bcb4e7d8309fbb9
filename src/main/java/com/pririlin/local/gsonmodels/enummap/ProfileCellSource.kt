/*
 * Builds the profile display data for a User: one ProfileCell per CellType and one WebLink per
 * WebLinkType, each paired with drawable and string resource ids from AppIds. Both fetch methods
 * wrap the work in Single.fromCallable, so it runs on subscribe. They walk the enum constants in
 * declaration order and hand each one to buildCell or buildLink. Those builders look up resources
 * in the four maps below, fall back to the two defaults, and read the matching User property,
 * turning null into an empty value so that no entry is skipped.
 */
package com.pririlin.local.gsonmodels.enummap

import com.pririlin.data.api.MediaApi
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.ProfileCell.CellType
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.WebLink
import com.pririlin.data.domain.model.WebLink.WebLinkType
import com.pririlin.local.AppIds.DrawableIds
import com.pririlin.local.AppIds.StringIds
import io.reactivex.Single

class ProfileCellSource : MediaApi {

    /**
     * Fallbacks for any constant missing from the maps below. buildLink uses them too, so a link
     * type without an entry gets the profile-cell default title and icon.
     */
    private val defaultIconRes = DrawableIds.ic_about_24dp
    private val defaultTitleRes = StringIds.profile_cell_title_default

    /**
     * WORRIES reuses the ABOUT_ME drawable, which is also the default icon.
     */
    private val cellIcons = mapOf(
        CellType.USERNAME to DrawableIds.ic_profile_active_18dp,
        CellType.LOCATION to DrawableIds.ic_location_24dp,
        CellType.ABOUT_ME to DrawableIds.ic_about_24dp,
        CellType.GENDER to DrawableIds.ic_gender_24dp,
        CellType.AGE to DrawableIds.ic_age_24dp,
        CellType.OCCUPATIONS to DrawableIds.ic_tie_24dp,
        CellType.PLACE_OF_WORK to DrawableIds.ic_job_24dp,
        CellType.PHONE_NUMBER to DrawableIds.ic_profile_phone_24dp,
        CellType.SKILLS to DrawableIds.ic_skills_24dp,
        CellType.HOBBIES to DrawableIds.ic_hobby_24dp,
        CellType.MARITAL_STATUS to DrawableIds.ic_marry_24dp,
        CellType.LANGUAGES to DrawableIds.ic_language_24dp,
        CellType.FUTURE_PLANS to DrawableIds.ic_plans_24dp,
        CellType.WORRIES to DrawableIds.ic_about_24dp,
        CellType.INTERESTS to DrawableIds.ic_interests_24dp
    )

    private val cellTitles = mapOf(
        CellType.USERNAME to StringIds.profile_cell_title_username,
        CellType.LOCATION to StringIds.profile_cell_title_location_name,
        CellType.ABOUT_ME to StringIds.profile_cell_title_about,
        CellType.GENDER to StringIds.profile_cell_title_gender,
        CellType.AGE to StringIds.profile_cell_title_age,
        CellType.OCCUPATIONS to StringIds.profile_cell_title_occupation,
        CellType.PLACE_OF_WORK to StringIds.profile_cell_title_job,
        CellType.PHONE_NUMBER to StringIds.profile_cell_phone_number,
        CellType.SKILLS to StringIds.profile_cell_title_skills,
        CellType.HOBBIES to StringIds.profile_cell_title_hobby,
        CellType.MARITAL_STATUS to StringIds.profile_cell_title_family_status,
        CellType.LANGUAGES to StringIds.profile_cell_title_language,
        CellType.FUTURE_PLANS to StringIds.profile_cell_title_plans,
        CellType.WORRIES to StringIds.profile_cell_title_worry_about,
        CellType.INTERESTS to StringIds.profile_cell_title_interests
    )

    /**
     * Read only by buildLink, alongside linkTitles.
     */
    private val linkIcons = mapOf(
        WebLinkType.WEBSITE to DrawableIds.ic_web_24dp,
        WebLinkType.FACEBOOK to DrawableIds.ic_facebook_24dp,
        WebLinkType.INSTAGRAM to DrawableIds.ic_instagram_24dp,
        WebLinkType.TELEGRAM to DrawableIds.ic_telegram_24dp,
        WebLinkType.TIKTOK to DrawableIds.ic_tiktok_24dp
    )

    private val linkTitles = mapOf(
        WebLinkType.WEBSITE to StringIds.profile_web_link_cell_title_website,
        WebLinkType.FACEBOOK to StringIds.profile_web_link_cell_title_facebook,
        WebLinkType.INSTAGRAM to StringIds.profile_web_link_cell_title_instagram,
        WebLinkType.TELEGRAM to StringIds.profile_web_link_cell_title_telegram,
        WebLinkType.TIKTOK to StringIds.profile_web_link_cell_title_tiktok
    )


    /**
     * Each subscription builds a new list with one cell per CellType in the enum's declaration
     * order. The list is never filtered, so empty profile fields still produce cells, and a new
     * constant adds a cell automatically.
     */
    override fun fetchMediaGroups(user: User): Single<ArrayList<ProfileCell<*>>> = Single.fromCallable<ArrayList<ProfileCell<*>>> {
        return@fromCallable CellType.values().mapTo(ArrayList()) { buildCell(it, user) }
    }


    /**
     * Same pattern as fetchMediaGroups: one WebLink per WebLinkType, in declaration order,
     * including types whose url ends up empty.
     */
    override fun fetchMediaItems(user: User): Single<ArrayList<WebLink>> = Single.fromCallable<ArrayList<WebLink>> {
        return@fromCallable WebLinkType.values().mapTo(ArrayList()) { buildLink(it, user) }
    }


    /**
     * Resolves the title and icon, then picks the cell kind and value for one type. Only resource
     * ids are stored; no strings are resolved here.
     */
    private fun buildCell(cellType: CellType, user: User): ProfileCell<*> {
        val title = cellTitles[cellType] ?: defaultTitleRes
        val icon = this.cellIcons[cellType] ?: defaultIconRes

        // isRequired splits types into single-value DescriptionCells and list-valued CellGroups. A
        // required type not named in the first when gets an empty string, and a non-required type
        // not named in the second gets an empty list.
        return if (cellType.isRequired()) {
            // The trailing elvis turns a null property into an empty string. For example, a user
            // with no location still gets a LOCATION cell, with an empty value.
            val value = when (cellType) {
                CellType.USERNAME -> user.title

                CellType.LOCATION -> user.location?.name

                CellType.ABOUT_ME -> user.aboutMe

                CellType.GENDER -> user.gender

                CellType.AGE -> user.age

                CellType.PLACE_OF_WORK -> user.placeOfWork

                CellType.PHONE_NUMBER -> user.phoneNumber

                CellType.MARITAL_STATUS -> user.maritalStatus

                CellType.FUTURE_PLANS -> user.futurePlans

                else -> ""
            } ?: ""

            ProfileCell.DescriptionCell(icon, title, cellType, value)
        } else {
            // map { it } builds a new List from each user collection, so the cell holds its own
            // list; a null collection becomes emptyList().
            val groupValue = when (cellType) {
                CellType.OCCUPATIONS -> user.occupations?.map { it }

                CellType.SKILLS -> user.skills?.map { it }

                CellType.HOBBIES -> user.hobbies?.map { it }

                CellType.LANGUAGES -> user.languages?.map { it }

                CellType.WORRIES -> user.worries?.map { it }

                CellType.INTERESTS -> user.interests?.map { it }

                else -> emptyList()
            } ?: emptyList()

            ProfileCell.CellGroup(icon, title, cellType, groupValue)
        }
    }


    /**
     * Builds one link from the user property for its type. The when has no else branch, so a new
     * WebLinkType constant fails to compile until it is handled here.
     */
    private fun buildLink(type: WebLinkType, user: User): WebLink {
        val title = linkTitles[type] ?: defaultTitleRes
        val icon = linkIcons[type] ?: defaultIconRes
        val url = when (type) {
            WebLinkType.WEBSITE -> user.website

            WebLinkType.FACEBOOK -> user.facebookLink

            WebLinkType.INSTAGRAM -> user.instagramLink

            // These two read username properties, and the value goes into WebLink's url argument
            // unchanged; a null from any branch becomes an empty string.
            WebLinkType.TELEGRAM -> user.telegramUsername

            WebLinkType.TIKTOK -> user.tiktokUsername
        } ?: ""

        return WebLink(icon, title, type, url)
    }
}
