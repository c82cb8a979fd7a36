package com.yu.wrcloud.data.upload

/** The uploaded image of an [ImageUploadResponse]: where the image host keeps it. */
data class Image(val url: String)
