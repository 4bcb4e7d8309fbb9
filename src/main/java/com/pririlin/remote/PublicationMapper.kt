/*
 * Unwraps the single post of a PostResponse and converts it to a Publication through
 * RemoteMapper.mapPublication.
 */
package com.pririlin.remote

import com.pririlin.data.domain.model.Publication
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.PostResponse
import io.reactivex.functions.Function

object PublicationMapper : Function<PostResponse, Publication> {
	override fun apply(it: PostResponse): Publication {
		return RemoteMapper.mapPublication(it.post)
	}
}
