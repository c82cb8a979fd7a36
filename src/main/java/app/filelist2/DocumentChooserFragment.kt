package app.filelist2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.files.search.FileSearchViewModel
import app.filelist.FileChooserAdapter
import app.tabs.fragment.InfiniteScrollFragment
import com.yu.wrcloud.R
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DocumentChooserFragment : InfiniteScrollFragment() {
    /** Main ViewModel which handles paging for us. */
    val viewModel: FileSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(FileSearchViewModel::class.java)
    }
    /** The [RecyclerView.Adapter] which handles everything related to constructing our list. */
    lateinit var adapter: FileChooserAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        stopLoadMore = true
        padBottom = false
        return inflater.inflate(R.layout.layout_file_chooser, container, false)
    }

    override fun onFirstResume() {
        /** Here we start iterating the paged data to fill up the [adapter] list */
        lifecycle.coroutineScope.launch {
            viewModel.pagedDocuments.collectLatest { pagingData: PagingData<FileInfo> ->
                adapter.submitData(lifecycle, pagingData)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup the RecyclerView.
        val rv: RecyclerView = recyclerView
        rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        adapter = FileChooserAdapter(viewModel)
        rv.adapter = adapter

        // Set the srSwipeRefresh layout object.
        val srSwipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.srSwipeRefresh)
        srSwipeRefresh.setOnRefreshListener {
            adapter.refresh()
        }
        // Setup the listener to stop the srSwipeRefresh spinner animation when the first page of the new PagingData is loaded.
        adapter.addLoadStateListener { loadState ->
            if (loadState.refresh is LoadState.NotLoading) {
                srSwipeRefresh.isRefreshing = false
            }
        }

        // When search query is changed, start the animation for the srSwipeRefresh layout, refresh the filelist.
        viewModel.searchQueryLive.observe(viewLifecycleOwner) {
            srSwipeRefresh.isRefreshing = true
            adapter.refresh()
        }
    }

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
