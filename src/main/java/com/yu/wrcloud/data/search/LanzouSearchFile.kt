package com.yu.wrcloud.data.search

import app.glide.AppConfig
import com.yu.wrcloud.data.LanzouFile

data class LanzouSearchFile constructor(var id: Long) {
    var lanzouFile: LanzouFile = LanzouFile()

    override fun toString(): String {
        return AppConfig.LogSubscriber.decodeText("")+id + ")"
    }
}
