/*
 * Builds the request body for a new publication when call runs. description, location_id and
 * tag_id are always present; valid_till_date, lat, lon and attachments are added only when given.
 */
package com.pririlin.remote

import com.pririlin.data.domain.model.Attachment2
import com.pririlin.remote.mapping.RemoteMapper
import java.util.concurrent.Callable

class PublicationParamsCallable(
		private val description: String,
		private val locationId: Long,
		private val tagId: Long,
		private val validTillDate: String?,
		private val lat: Double?,
		private val lon: Double?,
		private val attachments: Array<Attachment2>?
) : Callable<HashMap<String, Any>> {
	override fun call(): HashMap<String, Any>? {
		return buildRequestMap()
	}

	fun buildRequestMap(): HashMap<String, Any> {
		val map = hashMapOf<String, Any>(
				"description" to description,
				"location_id" to locationId,
				"tag_id" to tagId)
		if (validTillDate != null) {
			map["valid_till_date"] = validTillDate
		}
		if (lat != null) {
			map["lat"] = lat
		}
		if (lon != null) {
			map["lon"] = lon
		}
		// An empty attachment array counts as absent, so no attachments key is sent; otherwise
		// each entry is converted by RemoteMapper.mapAttachment.
		if (attachments != null && attachments.isNotEmpty()) {
			map["attachments"] = attachments.map { RemoteMapper.mapAttachment(it) }
		}

		return map
	}
}
