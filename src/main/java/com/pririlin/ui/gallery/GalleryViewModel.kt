/*
 * Declares a ViewModel with no state or methods of its own.
 */
package com.pririlin.ui.gallery

import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel() {
}
