/*
 * Empty abstract base shared by the feed request and source classes.
 */
package com.pririlin.data.model

abstract class FeedDataSource
