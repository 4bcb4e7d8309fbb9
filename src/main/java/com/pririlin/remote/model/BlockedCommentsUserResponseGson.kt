/*
 * Wraps the blocked_inquiry_user object, which is null when the response lacks that key.
 */
package com.pririlin.remote.model

import com.google.gson.annotations.SerializedName

data class BlockedCommentsUserResponseGson(@SerializedName("blocked_inquiry_user")
                                  val blockedCommentsUser: BlockedCommentsUserGson? = null)
