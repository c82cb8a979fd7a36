/*
 * Draws a row of text tabs with a sliding indicator and keeps the row in step with a ViewPager2.
 * addTab inflates tabs into tabContainer. After the first measure, a one-shot pre-draw listener
 * sizes the indicator to one tab and inserts it behind the tabs. setUpWithAdapter must run before
 * selectedTabPosition changes, because that setter drives the pager, whose callback then moves the
 * indicator and marks the selected tab.
 */
package com.yu.wrcloud.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.forEachIndexed
import androidx.viewpager2.widget.ViewPager2
import com.yu.wrcloud.R
import app.filelist.MultiActionClickListener

class ScrollTabView(context: Context, set: AttributeSet) : FrameLayout(context, set) {

    lateinit var viewPager: ViewPager2

    @JvmField val tabContainer = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val indicator = View(context).apply { setBackgroundResource(R.drawable.scrolltab_indicator) }
    private var tabItemWidth  = 0
    private var tabWidth = 0
    /**
     * Assigning a new value before setUpWithAdapter throws, because viewPager is lateinit.
     */
    var selectedTabPosition = defaultTabPosition
        set(value) {
            if (field == value) return
            field = value
            viewPager.currentItem = value
        }

    companion object {
        const val defaultTabPosition = 0
    }

    init {
        setPadding(10,10,10,10)
        setBackgroundResource(R.drawable.scrolltab_container)
        addView(tabContainer)
        // Once measured, size the indicator to one tab and place it under the selected one.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                // Removed first so this runs only once; if no tabs exist yet, the indicator is
                // never added.
                viewTreeObserver.removeOnPreDrawListener(this)
                tabWidth = width - paddingStart - paddingEnd
                if(tabContainer.childCount == 0) return false
                // For example, width 620 with 10 px padding on each side gives tabWidth 600, and
                // three tabs give 200 each.
                tabItemWidth = tabWidth / tabContainer.childCount
                indicator.layoutParams = ViewGroup.LayoutParams(tabItemWidth, tabContainer.measuredHeight)
                // Index 0 puts the indicator beneath the tabs.
                addView(indicator,0)
                // Puts the indicator under a tab that was selected before this first layout.
                if(selectedTabPosition != defaultTabPosition && indicator.translationX == 0F) {
                    indicator.translationX = (tabItemWidth * selectedTabPosition).toFloat()
                }
                return false
            }
        })
    }

    /** Follows the pager: its page changes move the indicator and select the tab. */
    fun setUpWithAdapter(pager: ViewPager2) {
        viewPager = pager
        pager.registerOnPageChangeCallback(pageChangeCallback)
    }

    fun addTab(inflater: LayoutInflater, title: String) {
        val v = inflater.inflate(R.layout.scrolltab_item,tabContainer,false) as TextView
        v.text = title
        tabContainer.addView(v)
        v.setOnClickListener(MultiActionClickListener(this,v,6))
        // Only the tab whose index equals the current selection starts highlighted.
        if(selectedTabPosition == tabContainer.indexOfChild(v)) {
            v.isSelected = true
        }
    }

    @JvmField val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectedTabPosition = position
            tabContainer.forEachIndexed { index, view -> view.isSelected = index == selectedTabPosition }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Skips settled frames with a zero offset once the indicator has left the origin.
            if(!(indicator.translationX != 0F && positionOffsetPixels == 0)) {
                // The page offset is divided by the tab count in integer arithmetic. For example,
                // position 1, a 300 px offset and three 200 px tabs give 200 + 100 = 300. An
                // offset wider than the container is replaced by tabWidth.
                indicator.translationX = (position * tabItemWidth).toFloat() + (if(positionOffsetPixels > tabContainer.width)  tabWidth else positionOffsetPixels) / tabContainer.childCount
            }
        }
    }

}
