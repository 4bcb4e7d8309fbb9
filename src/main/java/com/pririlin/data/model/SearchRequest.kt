/*
 * Feed data source carrying one free-text search query string.
 */
package com.pririlin.data.model

class SearchRequest(val query: String): FeedDataSource()
