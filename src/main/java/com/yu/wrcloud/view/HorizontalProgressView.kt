/*
 * Custom view that shades the left part of its width in proportion to a 0–100 progress value and
 * writes a state label over the shading. A single Paint is shared between the mask and the text,
 * so onDraw resets its colour before each use.
 */
package com.yu.wrcloud.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.yu.wrcloud.R

class HorizontalProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val paint = Paint()
    var textColor = ContextCompat.getColor(context, R.color.transfer_progress_text)
    var maskColor = ContextCompat.getColor(context, R.color.transfer_progress_mask)
        set(value) {
            field = value
            paint.color = value
        }
    var progress = 0
        set(value) {
            // Redraws only on a real change.
            if (field == value) return
            field = value
            invalidate()
        }
    var state: String
    init {
        paint.textSize = 23f
        paint.isFakeBoldText = true
        paint.isAntiAlias = true
        state = ""
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn at 0, at 100 or above, or below 0.
        if (progress in 1..99) {
            paint.color = maskColor
            // For example, progress 25 on a 400 px wide view shades 0 to 100 px.
            val end = progress / 100F * width
            canvas.drawRect(0F,0F,end,height.toFloat(),paint)
            paint.color = textColor
            // The text baseline sits 8 px above the bottom edge.
            canvas.drawText(state,4F,height.toFloat() - 8,paint)
        }
    }
}
