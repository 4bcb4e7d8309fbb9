/*
 * Builds three lookup tables once, at class load. Each table is indexed by an enum constant's
 * ordinal and holds a small case number counting up from 1, and any constant that no line assigns
 * keeps the array default of 0. The two ProfileCell tables cover disjoint sets of CellType
 * constants: nine in profileFieldTypes and six in profileListFieldTypes.
 */
package com.pririlin.local.gsonmodels.enummap;

import com.pririlin.data.domain.model.ProfileCell;
import com.pririlin.data.domain.model.WebLink;

// Ordinal-to-case tables used by switch statements over these enums.
public final class EnumSwitchMaps {

    /**
     * Sized from values().length rather than a fixed count, so adding a CellType constant never
     * overflows the index; the new constant simply reads 0 here.
     */
    public static final int[] profileFieldTypes = new int[ProfileCell.CellType.values().length];
    public static final int[] profileListFieldTypes;
    public static final int[] webLinkTypes;

    static {
        profileFieldTypes[ProfileCell.CellType.USERNAME.ordinal()] = 1;
        profileFieldTypes[ProfileCell.CellType.LOCATION.ordinal()] = 2;
        profileFieldTypes[ProfileCell.CellType.ABOUT_ME.ordinal()] = 3;
        profileFieldTypes[ProfileCell.CellType.GENDER.ordinal()] = 4;
        profileFieldTypes[ProfileCell.CellType.AGE.ordinal()] = 5;
        profileFieldTypes[ProfileCell.CellType.PLACE_OF_WORK.ordinal()] = 6;
        profileFieldTypes[ProfileCell.CellType.PHONE_NUMBER.ordinal()] = 7;
        profileFieldTypes[ProfileCell.CellType.MARITAL_STATUS.ordinal()] = 8;
        profileFieldTypes[ProfileCell.CellType.FUTURE_PLANS.ordinal()] = 9;

        profileListFieldTypes = new int[ProfileCell.CellType.values().length];
        // Example: for SKILLS this table gives 2, while profileFieldTypes gives 0 for the same
        // ordinal.
        profileListFieldTypes[ProfileCell.CellType.OCCUPATIONS.ordinal()] = 1;
        profileListFieldTypes[ProfileCell.CellType.SKILLS.ordinal()] = 2;
        profileListFieldTypes[ProfileCell.CellType.HOBBIES.ordinal()] = 3;
        profileListFieldTypes[ProfileCell.CellType.LANGUAGES.ordinal()] = 4;
        profileListFieldTypes[ProfileCell.CellType.WORRIES.ordinal()] = 5;
        profileListFieldTypes[ProfileCell.CellType.INTERESTS.ordinal()] = 6;

        webLinkTypes = new int[WebLink.WebLinkType.values().length];
        webLinkTypes[WebLink.WebLinkType.WEBSITE.ordinal()] = 1;
        webLinkTypes[WebLink.WebLinkType.FACEBOOK.ordinal()] = 2;
        webLinkTypes[WebLink.WebLinkType.INSTAGRAM.ordinal()] = 3;
        webLinkTypes[WebLink.WebLinkType.TELEGRAM.ordinal()] = 4;
        webLinkTypes[WebLink.WebLinkType.TIKTOK.ordinal()] = 5;
    }
}
