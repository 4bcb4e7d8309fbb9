/*
 * Gives the base image chooser the activity-scoped publication creation view model as its
 * selection contract. Picked images therefore land in state shared across the creation flow.
 */
package com.pririlin.ui.publications.creation.images

import com.pririlin.imagechooser.BaseImageChooserFragment as BaseFragment
import com.pririlin.imagechooser.ImagePickerContract
import com.pririlin.ui.publications.creation.PublicationCreationViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Fragment which shares the parent activity's [PublicationCreationViewModel].
 */
class CreationFragment : BaseFragment() {

    /**
     * Reading this while detached from an activity throws, because the owner lambda errors on a
     * null activity.
     */
    private val creationViewModel: PublicationCreationViewModel by sharedViewModel(
        from = { activity ?: error("Parent activity should not be null") }
    )

    override fun getSelection(): ImagePickerContract = creationViewModel
}
