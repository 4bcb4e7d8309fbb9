/*
 * Each create call builds a new photo source for the same user and remembers it, so only the
 * newest source can be reached.
 */
package com.pririlin.ui.profile.details.gallery

import androidx.paging.DataSource
import com.pririlin.data.domain.model.UserPhoto
import com.pririlin.data.repository.MediaRepository

/**
 * Source factory for the paged list of a user's personal photos; [dataSource] is the latest
 * source, which the view model invalidates after an upload or a deletion.
 */
class GalleryDataSourceFactory(
        private val userId: Long,
        private val mediaRepository: MediaRepository
) : DataSource.Factory<Int, UserPhoto>() {

    var dataSource: DataSource<Int, UserPhoto>? = null
        /**
         * Only create sets this field, so it stays null until the paged list asks for a first
         * source.
         */
        private set

    override fun create(): DataSource<Int, UserPhoto> =
            UserPhotosDataSource(userId, mediaRepository).also { dataSource = it }
}
