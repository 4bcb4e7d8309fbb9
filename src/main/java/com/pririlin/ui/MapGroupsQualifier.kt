package com.pririlin.ui

import org.koin.b.c.b_2

/**
 * Qualifier that selects the SharedPreferences bound under the map-groups name.
 */
object MapGroupsQualifier : Function0<org.koin.b.c.a_2> {

    override fun invoke(): org.koin.b.c.a_2 {
        return b_2.a("SHARED_PREFERENCE_NAME_MAP_GROUPS")
    }
}
