/*
 * Reads the post held by a PostResponse and returns the Publication that
 * RemoteMapper.mapPublication builds from it.
 */
package com.pririlin.remote

import com.pririlin.data.domain.model.Publication
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.PostResponse
import io.reactivex.functions.Function

object PublicationMapper2 : Function<PostResponse, Publication> {
	override fun apply(it: PostResponse): Publication {
		return RemoteMapper.mapPublication(it.post)
	}
}
