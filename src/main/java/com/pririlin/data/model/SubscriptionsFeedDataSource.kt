/*
 * Feed data source with no fields; only its type distinguishes it.
 */
package com.pririlin.data.model

class SubscriptionsFeedDataSource: FeedDataSource()
