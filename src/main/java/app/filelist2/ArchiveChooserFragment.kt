/*
 * Shows the archives from an activity-scoped FileSearchViewModel as a paged RecyclerView list with
 * pull-to-refresh. onViewCreated builds the adapter and wires the refresh gesture, load-state
 * listener and query observer. onFirstResume then streams pagedArchives into that adapter. The
 * adapter is a lateinit field, so onFirstResume must run after onViewCreated has set it, or the
 * access throws.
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

class ArchiveChooserFragment : InfiniteScrollFragment() {

    /**
     * Scoped to the activity, so fragments of the same activity share one view model and its
     * search query.
     */
    private val viewModel: FileSearchViewModel by lazy {
        ViewModelProvider(requireActivity())[FileSearchViewModel::class.java]
    }

    lateinit var adapter: FileChooserAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        stopLoadMore = true
        padBottom = false
        return inflater.inflate(R.layout.file_list, container, false)
    }

    override fun onFirstResume() {
        lifecycle.coroutineScope.launch {
            viewModel.pagedArchives
                .collectLatest {
                    // collectLatest cancels a pending submission when a newer PagingData arrives,
                    // so only the latest one is shown.
                    adapter.submitData(lifecycle, it)
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = FileChooserAdapter(viewModel).also { ad -> this@ArchiveChooserFragment.adapter = ad }
        }

        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.pull_refresh_layout).also {
            it.setOnRefreshListener { adapter.refresh() }
        }
        // Hides the spinner once the refresh load reports NotLoading.
        adapter.addLoadStateListener { ls ->
            if (ls.refresh is LoadState.NotLoading) {
                refresh.setRefreshing(false)
            }
        }

        // Each query change restarts paging, including the current value LiveData delivers when
        // observation starts.
        viewModel.searchQueryLive.observe(viewLifecycleOwner) { q ->
            adapter.refresh()
        }
    }
}
