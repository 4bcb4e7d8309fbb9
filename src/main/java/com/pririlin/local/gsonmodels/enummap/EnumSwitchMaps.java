package com.pririlin.local.gsonmodels.enummap;

import com.pririlin.data.models.profile.ProfileField;
import com.pririlin.data.models.profile.ProfileWebLink;

// Ordinal-to-case tables used by switch statements over these enums.
public final class EnumSwitchMaps {

    /**
     * Each table is sized to the full enum and indexed by ordinal. Any constant not listed keeps
     * 0, which a switch reads as no matching case.
     */
    public static final int[] profileFieldTypes = new int[ProfileField.Type.values().length];
    public static final int[] profileListFieldTypes;
    public static final int[] webLinkTypes;

    static {
        // The case numbers start at 1 so that 0 can stay free for "unmapped". Reordering the enum
        // is harmless because the ordinals are read at class load.
        profileFieldTypes[ProfileField.Type.USERNAME.ordinal()] = 1;
        profileFieldTypes[ProfileField.Type.LOCATION.ordinal()] = 2;
        profileFieldTypes[ProfileField.Type.ABOUT_ME.ordinal()] = 3;
        profileFieldTypes[ProfileField.Type.GENDER.ordinal()] = 4;
        profileFieldTypes[ProfileField.Type.AGE.ordinal()] = 5;
        profileFieldTypes[ProfileField.Type.PLACE_OF_WORK.ordinal()] = 6;
        profileFieldTypes[ProfileField.Type.PHONE_NUMBER.ordinal()] = 7;
        profileFieldTypes[ProfileField.Type.MARITAL_STATUS.ordinal()] = 8;
        profileFieldTypes[ProfileField.Type.FUTURE_PLANS.ordinal()] = 9;

        // List-valued profile fields get their own table, so one type can carry a case number in
        // both tables without a clash.
        profileListFieldTypes = new int[ProfileField.Type.values().length];
        profileListFieldTypes[ProfileField.Type.OCCUPATIONS.ordinal()] = 1;
        profileListFieldTypes[ProfileField.Type.SKILLS.ordinal()] = 2;
        profileListFieldTypes[ProfileField.Type.HOBBIES.ordinal()] = 3;
        profileListFieldTypes[ProfileField.Type.LANGUAGES.ordinal()] = 4;
        profileListFieldTypes[ProfileField.Type.WORRIES.ordinal()] = 5;
        profileListFieldTypes[ProfileField.Type.INTERESTS.ordinal()] = 6;

        // A new web link type added without an entry here will fall through to the default branch
        // of any switch that reads this table.
        webLinkTypes = new int[ProfileWebLink.Type.values().length];
        webLinkTypes[ProfileWebLink.Type.WEBSITE.ordinal()] = 1;
        webLinkTypes[ProfileWebLink.Type.FACEBOOK.ordinal()] = 2;
        webLinkTypes[ProfileWebLink.Type.INSTAGRAM.ordinal()] = 3;
        webLinkTypes[ProfileWebLink.Type.TELEGRAM.ordinal()] = 4;
        webLinkTypes[ProfileWebLink.Type.TIKTOK.ordinal()] = 5;
    }
}
