package com.pririlin.ui

import com.pririlin.ui.profile.details.gallery.UserPhotosViewModel
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

internal class UserPhotosViewModelFactory(private val scope: ModuleDefinition) :
    (ParameterList) -> UserPhotosViewModel {
    override fun invoke(params: ParameterList): UserPhotosViewModel {
        // The user id arrives as any Number and is converted to Long, so fractional values are
        // truncated.
        val (uid: Number) = params
        return UserPhotosViewModel(uid.toLong(), scope.get(), scope.get())
    }
}
