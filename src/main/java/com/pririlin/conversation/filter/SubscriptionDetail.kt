/*
 * Filter2 subtype that wraps one subscription Group instead of a drawable.
 */
package com.pririlin.conversation.filter

import com.pririlin.subscription.Group as GroupUI

class SubscriptionDetail(val group: GroupUI) : Filter2()
