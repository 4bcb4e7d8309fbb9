/*
 * Feed data source carrying a city plus a list of categories.
 */
package com.pririlin.data.model

import com.pririlin.data.domain.model.Category
import com.pririlin.data.domain.model.City

class CategoryRequest(val location: City, val categories: List<Category>): FeedDataSource()
