/*
 * Feed data source carrying only a city, with no further filters.
 */
package com.pririlin.data.model

import com.pririlin.data.domain.model.City

class LocationRequest(val location: City): FeedDataSource()
