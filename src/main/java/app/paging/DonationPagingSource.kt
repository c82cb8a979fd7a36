/*
 * Loads donation records page by page for the Paging library. Each load runs on the IO dispatcher,
 * requests the page from the remote fetchDonations endpoint, and returns either a Page or, for any
 * exception, an Error.
 */
package app.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.glide.LogSubscriber
import app.transfer.LanzouUploader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class DonationPagingSource : PagingSource<Int, Any>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        return withContext(Dispatchers.IO) {
            try {
                // Start refresh at page 1 if undefined.
                val nextPage = params.key ?: 1
                val response = LanzouUploader.getInstance().api.fetchDonations(nextPage)
                    .awaitResponse()
                // A missing body is thrown here so that the catch below reports it as a
                // LoadResult.Error instead of an empty page.
                val json = response.body() ?: throw NullPointerException(LogSubscriber.decodeText(""))
                return@withContext LoadResult.Page(
                    data = json,
                    prevKey = null,
                    nextKey = if (json.isEmpty()) null else nextPage + 1
                )
            } catch (e: Exception) {
                Log.e(LogSubscriber.decodeText(""), e.toString())
                return@withContext LoadResult.Error(e)
            }
        }
    }


    /**
     * Refresh always restarts from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = 1

}
