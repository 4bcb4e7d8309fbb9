/*
 * Holds one nullable handler slot, so setting it replaces any previous handler and null removes
 * it.
 */
package com.pririlin.ui.profile.details

/**
 * The back-press hook ProfileDetailsActivity offers its fragments (the edit screen sets it, the crop screen clears it);
 * the fragments reach it through this type so that they build apart from the activity.
 */
interface BackPressHost {
    var backPressHandler: (() -> Boolean)?
}
