/*
 * Shows a three-column grid of paged videos from an activity-scoped FileSearchViewModel, letting
 * the user pick files through FileChooserAdapter. onViewCreated builds the adapter and wires
 * refresh triggers. onFirstResume then streams pagedVideos into that adapter. Swipe-to-refresh and
 * each search query change both call adapter.refresh(), and the load-state listener clears the
 * spinner.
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
import app.files.search.FileSearchViewModel
import app.filelist.FileChooserAdapter
import app.tabs.fragment.InfiniteScrollFragment
import com.yu.wrcloud.R
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VideoChooserFragment : InfiniteScrollFragment() {

    companion object {
        const val defaultFilter: Int = 0
    }

    lateinit var adapter: FileChooserAdapter
    /**
     * Scoped to the activity, so this fragment gets the same view model instance as anything else
     * requesting it from that activity.
     */
    private val viewModelLazy: Lazy<FileSearchViewModel> = lazy {
        ViewModelProvider(requireActivity())[FileSearchViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        stopLoadMore = true
        padBottom = false
        return inflater.inflate(R.layout.video_chooser_fragment, container, false)
    }

    override fun onFirstResume() {
        // collectLatest cancels an in-progress submitData when a newer PagingData arrives, so only
        // the latest page stream feeds the adapter.
        lifecycle.coroutineScope.launch {
            viewModel.pagedVideos.collectLatest { pagingData ->
                adapter.submitData(lifecycle, pagingData)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)

        // The lateinit adapter must be set here before the collector in onFirstResume touches it.
        FileChooserAdapter(viewModel).also {
            adapter = it
            recyclerView.adapter = it
        }

        val swipeRefreshLayout: SwipeRefreshLayout =
            view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            adapter.refresh()
        }
        
        // Observe loading state from the adapter
        adapter.addLoadStateListener { loadState ->
            if (loadState.refresh is LoadState.NotLoading) {
                swipeRefreshLayout.isRefreshing = false
            }
        }
        
        // LiveData replays its current value to a new observer, so this can also fire one refresh
        // right after the view is created.
        viewModel.searchQueryLive.observe(viewLifecycleOwner) {
            adapter.refresh()
        }
    }

    val viewModel: FileSearchViewModel
        get() = viewModelLazy.value
}
