/*
 * Builds, entirely in code, a centered column with an image, a red message and a button, returned
 * from onCreateView without inflating any layout resource. Tapping the button opens a dialog
 * telling the user to allow storage access in the application settings.
 */
package app.filelist2

import app.glide.LogSubscriber.decodeText

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.tabs.fragment.InfiniteScrollFragment
import com.yu.wrcloud.R

class EmptyStateFragment : InfiniteScrollFragment() {

    companion object {

        const val DEFAULT_STATE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // Despite its name, this is a plain LinearLayout holding three views, not a list.
        val recyclerView = LinearLayout(requireContext())

        recyclerView.orientation = LinearLayout.VERTICAL

        // The CENTER gravity in these FrameLayout params takes effect only when the parent
        // container is a FrameLayout.
        recyclerView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).also { layoutParams ->

            layoutParams.gravity = Gravity.CENTER
        }

        // Centers each child horizontally within the full-width column.
        recyclerView.setGravity(Gravity.CENTER_HORIZONTAL)

        recyclerView.addView(ImageView(requireContext()).also {

            it.setImageResource(R.drawable.placeholder_image)

        })

        recyclerView.addView(TextView(requireContext()).also {

            it.text = decodeText("")

            it.setTextColor(Color.RED)

            it.textSize = 23f
        })

        recyclerView.addView(Button(requireContext()).also {

            it.text = decodeText("")

            it.setOnClickListener {

                // A new dialog is built on each click, and its OK button only dismisses it without
                // opening the settings screen.
                val infoDialog = AlertDialog.Builder(requireContext()).apply {

                    setTitle("Instructions")

                    setMessage("1. Go to Application Settings\n2. Allow Storage Access Permission")

                    setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }

                }.create()

                infoDialog.show()
            }
        })

        return recyclerView
    }
}
