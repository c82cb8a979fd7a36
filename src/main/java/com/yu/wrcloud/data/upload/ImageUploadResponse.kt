package com.yu.wrcloud.data.upload

import app.glide.AppConfig

data class ImageUploadResponse constructor(val code: Int, val data: Image) {
    override fun toString(): String {
        return AppConfig.LogSubscriber.decodeText("")+code + AppConfig.LogSubscriber.decodeText("")+data + ")"
    }
}
