/*
 * Handles a tag favourite toggle result. A Failure is posted to the view model's errors; any other
 * result sets isSelected to the opposite of isFavorite, the value from before the request.
 */
package com.pririlin.ui.inquiry

import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.Tag
import io.reactivex.functions.Consumer

internal class ToggleResultConsumer<T>(
    private val tag: Tag,
    private val isFavorite: Boolean,
    private val viewModel: InquiryViewModel
) : Consumer<Resource<T>> {

    override fun accept(result: Resource<T>) {
        if (result is Resource.Failure) {
            viewModel.errorsMutable.postValue(result.error)
        } else {
            tag.isSelected = !isFavorite
        }
    }
}
