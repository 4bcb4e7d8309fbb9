/*
 * Feed data source naming one group by its numeric identifier.
 */
package com.pririlin.data.model

class GroupFeedDataSource(val identifier: Long): FeedDataSource()
