/*
 * Stateless feed data source; only its type distinguishes it from others.
 */
package com.pririlin.data.model

class PopularFeedDataSource: FeedDataSource()
