/*
 * Filter choice defined only by the ic_filter_subscriptions drawable resource id.
 */
package com.pririlin.conversation.filter

import com.pririlin.R

class SubscriptionsFilter : ResourceFilter(R.drawable.ic_filter_subscriptions)
