package com.pririlin.ui

import com.pririlin.ui.search.DateFilterModel

/**
 * Stateless definition that builds a new DateFilterModel on every call and ignores its parameters.
 */
object DateFilterModelDefinition :
    Function1<org.koin.b.c.a_2, DateFilterModel> {

    override fun invoke(it: org.koin.b.c.a_2): DateFilterModel {
        return DateFilterModel()
    }
}
