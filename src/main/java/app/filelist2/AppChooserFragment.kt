/*
 * Shows a vertically scrolling, pull-to-refresh list of paged apps taken from the activity-scoped
 * FileSearchViewModel. onCreateView sets the base-class flags and inflates the layout,
 * onViewCreated builds the adapter and wires the list, the refresh listener and the query
 * observer, and onFirstResume feeds pagedApps into the adapter. Because adapter is lateinit and
 * only assigned in onViewCreated, onFirstResume must run after it, or reading adapter throws.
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
import app.cloud.task.TaskDispatcher
import app.dispatch.ScreenCallbacks
import app.filelist.FileChooserAdapter
import app.files.search.FileSearchViewModel
import app.tabs.fragment.InfiniteScrollFragment
import com.yu.wrcloud.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AppChooserFragment:InfiniteScrollFragment() {
    companion object {
        const val initialPage = 0
    }
    /**
     * Scoped to the activity, so fragments of the same activity share one instance; it is built on
     * first read, which throws if the fragment is not attached.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(FileSearchViewModel::class.java)
    }
    lateinit var adapter:FileChooserAdapter

    override fun onFirstResume() {
        lifecycle.coroutineScope.launch {
            // collectLatest drops the work for an older PagingData as soon as a newer one is
            // emitted.
            viewModel.pagedApps.collectLatest {
                adapter.submitData(lifecycle,it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = FileChooserAdapter(viewModel)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        recyclerView.adapter = adapter

        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        swipeRefreshLayout.setOnRefreshListener(ScreenCallbacks(this,6))
        adapter.addLoadStateListener { loadState ->
            when (loadState.refresh) {
                is LoadState.Loading -> {
                }
                is LoadState.NotLoading -> {
                    // Only a finished refresh stops the spinner; Loading and Error leave it as it
                    // is.
                    swipeRefreshLayout.isRefreshing = false
                }

                is LoadState.Error -> {
                }
            }
        }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel.searchQueryLive.observe(viewLifecycleOwner, TaskDispatcher(this,4))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        padBottom = false
        stopLoadMore = true
        return inflater.inflate(R.layout.app_chooser_layout,container,false)
    }
}
