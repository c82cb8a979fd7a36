/*
 * Displays actions for a LanzouFile. It inflates its layout, reads one file and a file list from
 * the fragment arguments, and gives every child of the sort panel a SortOptionClickListener
 * carrying that child's index and this fragment.
 */
package app.filelist2

import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.glide.LogSubscriber
import app.tabs.fragment.InfiniteScrollFragment
import com.yu.wrcloud.R
import com.yu.wrcloud.data.LanzouFile

class FileActionFragment : InfiniteScrollFragment() {
    companion object {
        const val baseRequestCode = 0
    }
    /**
     * The field holds the Lazy itself, so callers read .value; the first read needs an attached
     * context and throws NullPointerException if the service lookup returns null.
     */
    @JvmField val clipboardManager = lazy {
        (requireContext().getSystemService(LogSubscriber.decodeText(""))?:
        throw NullPointerException(LogSubscriber.decodeText("")))
                as ClipboardManager
    }
    @JvmField var file:LanzouFile? = null
    @JvmField var files:List<LanzouFile>? = null
    @JvmField var selectedIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.file_action_fragment,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, file and files stay null.
        arguments?.also {
            file = it.getParcelable(LogSubscriber.decodeText(""))
            files = it.getParcelableArrayList(LogSubscriber.decodeText(""))
        }
        val sortPanel = view.findViewById<LinearLayout>(R.id.sort_methods_panel)
        val count = sortPanel.childCount
        // The index follows the child order in the layout, so the third child gets 2.
        repeat(count) { childIndex ->
            sortPanel.getChildAt(childIndex).setOnClickListener(SortOptionClickListener(childIndex,this))
        }
    }
}
