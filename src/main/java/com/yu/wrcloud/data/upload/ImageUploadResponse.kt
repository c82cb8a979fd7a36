/*
 * Upload response carrying a status code and an Image; toString joins both values after decoded
 * labels.
 */
package com.yu.wrcloud.data.upload

import app.glide.LogSubscriber

data class ImageUploadResponse constructor(val code: Int, val data: Image) {
    override fun toString(): String {
        return LogSubscriber.decodeText("")+code + LogSubscriber.decodeText("")+data + ")"
    }
}
