package com.pririlin.ui

import android.content.SharedPreferences
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.map.MapViewModel
import org.koin.b.b.d
import org.koin.b.c.b_2

/**
 * Builds a MapViewModel from two unqualified repositories and a qualified SharedPreferences.
 */
class MapViewModelDefinition(private val scope: org.koin.c.a.a_2) :
    Function1<org.koin.b.c.a_2, MapViewModel> {

    override fun invoke(p1: org.koin.b.c.a_2): MapViewModel {
        return MapViewModel(
            scope.f().a().a<GroupsRepository>(
                d(
                    "",
                    GroupsRepository::class,
                    null,
                    b_2.a()
                )
            ),
            scope.f().a().a<UserRepository2>(
                d(
                    "",
                    UserRepository2::class,
                    null,
                    b_2.a()
                )
            ),
            scope.f().a().a<SharedPreferences>(
                d(
                    "",
                    SharedPreferences::class,
                    null,
                    MapGroupsQualifier
                )
            )
        )
    }
}
