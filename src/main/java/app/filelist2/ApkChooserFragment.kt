/*
 * Shows paged APK search results in a scrolling list that can be refreshed by a swipe or by a
 * change of search query. The fragment creates the adapter in onViewCreated, and onFirstResume
 * then streams pagedApks from the activity-scoped FileSearchViewModel into it, so the adapter must
 * be assigned before the first resume.
 */
package app.filelist2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.files.search.FileSearchViewModel
import app.filelist.FileChooserAdapter
import app.tabs.fragment.InfiniteScrollFragment
import com.yu.wrcloud.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ApkChooserFragment : InfiniteScrollFragment() {
    /**
     * Scoped to the host activity, so other fragments in the same activity that request
     * FileSearchViewModel get this same instance and its query.
     */
    private val viewModel: FileSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(FileSearchViewModel::class.java)
    }
    lateinit var adapter: FileChooserAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        stopLoadMore = true
        padBottom = false
        return inflater.inflate(R.layout.fs_fragment_view_recycler, container, false)
    }

    override fun onFirstResume() {
        lifecycle.coroutineScope.launch {
            // collectLatest cancels submission of an older PagingData when a newer one arrives.
            viewModel.pagedApks.collectLatest {
                adapter.submitData(lifecycle, it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter = FileChooserAdapter(viewModel)
        recyclerView.adapter = adapter

        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The load-state listener below clears the spinner after this reload.
        refreshLayout.setOnRefreshListener { adapter.refresh() }
        // Stop the refresh indicator once the initial load has finished
        adapter.addLoadStateListener { loadState ->
            if (loadState.refresh is LoadState.NotLoading) {
                refreshLayout.isRefreshing = false
            }
        }

        // A refresh runs on every query emission, including the current value when observation
        // starts, if one is set.
        viewModel.searchQueryLive.observe(
            viewLifecycleOwner,
            { adapter.refresh() }
        )
    }
}
