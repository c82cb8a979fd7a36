/*
 * Screen that lists donations in a vertical RecyclerView fed by paged data from DonationViewModel.
 * onCreate inflates the layout, installs the toolbar as the action bar with an up button, then
 * sets the list's layout manager, spacing decoration and adapter before it starts collecting, so
 * pages go into an adapter that is already attached.
 */
package com.yu.wrcloud.ui.activity

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import decoration.ItemSpaceDecoration
import app.files.search.DonationViewModel
import app.paging.DonationAdapter
import common.BaseActivity
import app.tabs.fragment.OnClickHandler
import com.google.android.material.appbar.MaterialToolbar
import com.yu.wrcloud.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DonationListActivity : BaseActivity() {
    
    /**
     * Created on first access, and the provider returns the same instance for this activity across
     * recreation.
     */
    val viewModel: DonationViewModel by lazy {
        ViewModelProvider(this)[DonationViewModel::class.java]
    }
    
    val adapter = DonationAdapter()
    
    companion object {
        const val INITIAL_PAGE = 0
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donation)
        
        // The !! throws if the layout has no view with this id.
        val toolbar: MaterialToolbar = findViewById<MaterialToolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(
            OnClickHandler(
                this,
                3
            )
        )
        
        val recyclerView: RecyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        ) // 可以竖向排列，滚动
        recyclerView.addItemDecoration(
            ItemSpaceDecoration(
                this
            )
        )
        recyclerView.adapter = adapter
        
        val owner: LifecycleOwner = this
        // collectLatest cancels an unfinished submit when a newer page set is emitted, so only the
        // latest data is applied.
        owner.lifecycle.coroutineScope.launch {
            viewModel.pages.collectLatest { files ->
                adapter.submit(owner.lifecycle, files)
            }
        }
    }
}
