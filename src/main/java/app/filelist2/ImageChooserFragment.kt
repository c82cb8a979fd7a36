/*
 * Shows a three-column grid of paged images from the activity-scoped FileSearchViewModel through a
 * FileChooserAdapter bound to that view model. The adapter is created in onViewCreated, and from
 * the first resume the fragment feeds each new pagedImages value into it. Swipe-to-refresh reloads
 * the adapter, and a load-state listener hides the spinner when the refresh settles.
 */
package app.filelist2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cloud.task.TaskDispatcher
import app.filelist.FileChooserAdapter
import app.files.search.FileSearchViewModel
import app.tabs.fragment.InfiniteScrollFragment
import com.yu.wrcloud.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ImageChooserFragment : InfiniteScrollFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        stopLoadMore = true
        padBottom = false
        return inflater.inflate(R.layout.image_chooser_fragment, container, false)
    }


    override fun onFirstResume() {
        // collectLatest cancels an in-progress submitData when a newer PagingData arrives, so only
        // the latest list is shown.
        lifecycle.coroutineScope.launch {
            viewModel.pagedImages.collectLatest {
                adapter.submitData(lifecycle, it)
            }
        }
    }


    /**
     * Scoped to the activity, so fragments in the same activity share this instance; first access
     * needs an attached activity.
     */
    val viewModel: FileSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(FileSearchViewModel::class.java)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)

        adapter = FileChooserAdapter(viewModel)
        recyclerView.adapter = adapter

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {

            setOnRefreshListener(::refresh)

            // Stop the refresh indicator once the refresh load has finished
            adapter.addLoadStateListener {
                if (it.refresh is LoadState.NotLoading)
                    isRefreshing = false
            }
        }

        viewModel.searchQueryLive.observe(viewLifecycleOwner, TaskDispatcher(this, 8))
    }


    private fun search(query: String?) {
    }
    private fun refresh(){
            adapter.refresh()
    }


companion object{
    const val defaultIndex = 0
}

    /**
     * Set in onViewCreated; onFirstResume and refresh depend on that having run first.
     */
    lateinit var adapter: FileChooserAdapter

}
