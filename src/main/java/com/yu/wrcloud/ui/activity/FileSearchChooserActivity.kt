/*
 * Shows the items of a FileSearchViewModel's paged data in a vertical RecyclerView with spaced
 * rows. The view model is handed to FileChooserAdapter, and its pagingData flow is collected while
 * the activity lives, with each emission submitted to that adapter.
 */
package com.yu.wrcloud.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.BaseActivity
import com.yu.wrcloud.R
import decoration.ItemSpaceDecoration
import app.filelist.FileChooserAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.files.search.FileSearchViewModel

class FileSearchChooserActivity : BaseActivity() {
    /**
     * ViewModelProvider scopes the instance to this activity so it outlives configuration changes,
     * and lazy creates it on first use in onCreate.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(FileSearchViewModel::class.java) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_list)
        val adapter = FileChooserAdapter(viewModel)
        findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            layoutManager = LinearLayoutManager(this@FileSearchChooserActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(ItemSpaceDecoration(this@FileSearchChooserActivity))
            this.adapter = adapter
        }
        lifecycleScope.launch {
            // The lifecycle overload of submitData does not suspend, so each new PagingData is
            // handed over at once.
            viewModel.pagingData.collectLatest { pagingData ->
                adapter.submitData(this@FileSearchChooserActivity.lifecycle, pagingData)
            }
        }
    }
}
