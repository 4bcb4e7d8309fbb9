/*
 * Converts a list of remote inquiries into domain Query2 records, in order, by passing each
 * through RemoteMapper.mapRecord for use in RxJava map.
 */
package com.pririlin.remote

import com.pririlin.data.domain.model.Query2
import com.pririlin.remote.mapping.RemoteMapper
import com.pririlin.remote.model.Inquiry
import io.reactivex.functions.Function

object CategoryDomainMapper : Function<List<Inquiry>, List<Query2>> {
	override fun apply(it: List<Inquiry>): List<Query2> {
		return toDomainList(it)
	}

	private fun toDomainList(it: List<Inquiry>) = it.map {
		RemoteMapper.mapRecord(it)
	}

}
