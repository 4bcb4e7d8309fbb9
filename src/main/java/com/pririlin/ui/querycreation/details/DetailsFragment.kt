/*
 * Reuses the base image chooser and points its selection at the query-creation view model.
 */
package com.pririlin.ui.querycreation.details

import com.pririlin.imagechooser.BaseImageChooserFragment
import com.pririlin.imagechooser.ImagePickerContract
import com.pririlin.ui.querycreation.QueryCreationViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** The device's images for the query being created; picks go to the shared view model. */
class DetailsFragment : BaseImageChooserFragment() {

    /**
     * Activity-scoped, so picks reach the instance that the other creation steps share.
     */
    private val queryViewModel: QueryCreationViewModel by sharedViewModel()

    override fun getSelection(): ImagePickerContract = queryViewModel
}
