/*
 * Builds a UserPhotosViewModel for the user id given as the first definition parameter. The id is
 * accepted as any Number and converted with toLong, so an Int 7 becomes 7L; two scope dependencies
 * follow it.
 */
package com.pririlin.ui

import com.pririlin.ui.profile.details.gallery.UserPhotosViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal class UserPhotosViewModelFactory(private val scope: Scope) :
    (DefinitionParameters) -> UserPhotosViewModel {
    override fun invoke(params: DefinitionParameters): UserPhotosViewModel {
        val (uid: Number) = params
        return UserPhotosViewModel(uid.toLong(), scope.get(), scope.get())
    }
}
