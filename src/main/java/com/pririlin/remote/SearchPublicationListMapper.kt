/*
 * Converts every post of a search posts response into a Publication via RemoteMapper, in order;
 * null posts give an empty list.
 */
package com.pririlin.remote

import com.pririlin.data.domain.model.Publication
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.PostsResponse
import io.reactivex.functions.Function

object SearchPublicationListMapper : Function<PostsResponse, List<Publication>> {
	override fun apply(response: PostsResponse): List<Publication> {
		return response.posts?.map { RemoteMapper.mapPublication(it) }.orEmpty()
	}
}
