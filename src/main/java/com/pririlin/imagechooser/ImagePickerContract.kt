package com.pririlin.imagechooser

import androidx.lifecycle.LiveData
import java.util.HashSet

interface ImagePickerContract {

    fun getMaxImageCount(): Int

    /**
     * Selected urls are held as a set, so each appears at most once.
     */
    fun getSelectedImages(): LiveData<HashSet<String>>

    fun select(url: String)
}
