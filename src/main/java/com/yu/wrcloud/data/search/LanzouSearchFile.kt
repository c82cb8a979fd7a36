/*
 * Search result holding an id and a LanzouFile; toString prints the id followed by a closing
 * parenthesis.
 */
package com.yu.wrcloud.data.search

import app.glide.LogSubscriber
import com.yu.wrcloud.data.LanzouFile

data class LanzouSearchFile constructor(var id: Long) {
    var lanzouFile: LanzouFile = LanzouFile()

    override fun toString(): String {
        return LogSubscriber.decodeText("")+id + ")"
    }
}
