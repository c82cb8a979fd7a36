/*
 * Shows the activity's paged file list in a three-column grid so the user can pick files. The
 * grid's span lookup reads items from the same adapter that the view model's paging flow fills.
 * Pulling to refresh and every search-query change both call a refresh on the adapter, and the
 * adapter's load-state listener turns the spinner off when that refresh ends.
 */
package app.filelist2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.filelist.FileChooserAdapter
import app.files.search.FileSearchViewModel
import app.tabs.fragment.InfiniteScrollFragment
import com.yu.wrcloud.R
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AllFileChooserFragment : InfiniteScrollFragment() {
    companion object {
        const val initialIndex = 0
    }
    /**
     * Scoped to the activity, so any other component that gets this view model from the same
     * activity sees the same query and paging data.
     */
    val viewModel by lazy { ViewModelProvider(requireActivity()).get(FileSearchViewModel::class.java) }
    lateinit var adapter: FileChooserAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        padBottom = false
        stopLoadMore = true
        return inflater.inflate(R.layout.fragment_all_files_chooser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The span lookup reads the adapter field, which is only assigned further down; this works
        // because spans are first asked for during layout, after the adapter is set.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Files of type 1 take one cell, everything else spans the whole row
                    return if (adapter.peek(position)!!.type == 1) 1 else 3
                }
            }
        }

        adapter = FileChooserAdapter(viewModel)
        recyclerView.adapter = adapter


        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops the previous submission as soon as a new PagingData arrives.
            viewModel.pagedAllFiles.collectLatest{
                adapter.submitData(lifecycle, it)
            }
        }
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener {
            adapter.refresh()
        }
        // Runs once a refresh ends, whether it finished or failed, and whether it came from a
        // swipe or a query change.
        adapter.addLoadStateListener { loadStates ->
            if (loadStates.refresh !is LoadState.Loading) {
                swipeRefreshLayout.isRefreshing = false
            }
        }
        // LiveData also delivers its current value to a new observer, so one refresh may run as
        // soon as the view is created.
        viewModel.searchQueryLive.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                adapter.refresh()
            }
        }

    }

}
