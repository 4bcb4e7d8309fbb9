/*
 * Builds a MapViewModel from GroupsRepository, UserRepository2 and a SharedPreferences instance,
 * all resolved in the held scope. The definition parameters are ignored.
 */
package com.pririlin.ui

import android.content.SharedPreferences
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.ui.map.MapViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class MapViewModelDefinition(private val scope: Scope) :
    Function1<DefinitionParameters, MapViewModel> {

    override fun invoke(p1: DefinitionParameters): MapViewModel {
        // MapGroupsQualifier goes in the third argument of get, which is the parameters slot and
        // not the qualifier slot. The SharedPreferences definition therefore receives the string
        // as its parameter 0 and is matched by class alone.
        return MapViewModel(
            scope.get<GroupsRepository>(
                    GroupsRepository::class,
                    null,
                    null
            ),
            scope.get<UserRepository2>(
                    UserRepository2::class,
                    null,
                    null
            ),
            scope.get<SharedPreferences>(
                    SharedPreferences::class,
                    null,
                    MapGroupsQualifier
            )
        )
    }
}
