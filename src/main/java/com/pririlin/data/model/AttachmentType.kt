/*
 * Lists the two attachment kinds, image and video, carrying no data.
 */
package com.pririlin.data.model

enum class AttachmentType {
    IMAGE, VIDEO
}
