/*
 * Feed data source carrying one date, kept as a raw string.
 */
package com.pririlin.data.model

class DateRequest(val dateString: String): FeedDataSource()
