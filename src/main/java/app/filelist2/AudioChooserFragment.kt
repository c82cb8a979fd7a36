/*
 * Shows a paged, vertical list of audio search results from FileSearchViewModel, and
 * FileChooserAdapter renders the entries the user can pick. onCreateView inflates the layout and
 * onViewCreated builds the adapter. Paging data starts flowing only in onFirstResume, which relies
 * on that adapter already being set. The list reloads on swipe-to-refresh and on every change of
 * the search query.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.filelist.FileChooserAdapter
import app.files.search.FileSearchViewModel
import app.tabs.fragment.InfiniteScrollFragment
import com.yu.wrcloud.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AudioChooserFragment : InfiniteScrollFragment() {

    companion object {

        const val DEFAULT_OFFSET = 0
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share this view model and
     * its search query.
     */
    val viewModel by lazy {

        ViewModelProvider(requireActivity()).get(FileSearchViewModel::class.java)
    }

    lateinit var adapter: FileChooserAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        stopLoadMore = true

        padBottom = false

        return inflater.inflate(R.layout.audio_chooser_fragment, container, false)
    }

    override fun onFirstResume() {

        // collectLatest cancels a still-running submitData when a newer PagingData is emitted, so
        // only the latest page stream feeds the adapter.
        lifecycle.coroutineScope.launch {

            viewModel.pagedAudio.collectLatest {

                adapter.submitData(lifecycle, it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        adapter = FileChooserAdapter(viewModel)

        recyclerView.adapter = adapter

        val swipeRefreshParent = view.findViewById<SwipeRefreshLayout>(R.id.rootView)

        // A manual pull reloads from the first page; the spinner is cleared by the load state
        // listener below, not here.
        swipeRefreshParent.setOnRefreshListener {

            adapter.refresh()
        }

        // Hide the refresh indicator once the refresh load has finished
        adapter.addLoadStateListener {

            if (it.refresh is LoadState.NotLoading) {

                swipeRefreshParent.isRefreshing = false
            }
        }

        // Every new query value reloads the list; tying the observer to viewLifecycleOwner stops
        // updates once the view is destroyed.
        viewModel.searchQueryLive.observe(viewLifecycleOwner, {

            adapter.refresh()
        })
    }
}
