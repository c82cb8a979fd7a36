/*
 * Exposes the donors list as paged data, 20 items a page, from DonationPagingSource.
 */
package app.files.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.paging.DonationPagingSource

/** The donors list, paged from DonationPagingSource. */
class DonationViewModel : ViewModel() {
    /**
     * cachedIn keeps loaded pages in viewModelScope across collectors.
     */
    val pages = Pager(PagingConfig(pageSize = 20)) { DonationPagingSource() }.flow.cachedIn(viewModelScope)
}
