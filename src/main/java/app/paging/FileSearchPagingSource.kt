/*
 * Searches installed packages by label and returns each case-insensitive match as a FileInfo that
 * carries only the name and uid. All matches arrive together on page 1. The keys still advance
 * through pages 2 and 3, which come back empty before paging ends.
 */
package app.paging

import android.content.pm.PackageManager
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import kotlin.random.Random
import kotlinx.coroutines.withContext
import androidx.paging.PagingState
import androidx.paging.PagingSource
import kotlinx.coroutines.Dispatchers

class FileSearchPagingSource(
    private val query: String,
) : PagingSource<Int, FileInfo>() {
    override fun getRefreshKey(state: PagingState<Int, FileInfo>): Int? {
        // Refresh always reloads page 1, which already holds every result.
        return 1
    }

    override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, FileInfo> {
        return withContext(Dispatchers.IO)
        {
            val data = ArrayList<FileInfo>()
            val page = params.key ?: 1
            if(page == 1) {
                val packageManager: PackageManager = WrApplication.appContext.packageManager
                val packages = packageManager.getInstalledPackages(0)
                for (pInfo in packages) {
                    val name = pInfo.applicationInfo.loadLabel(packageManager).toString()
                    if (name
                            .lowercase()
                            .contains(query, true)
                    ) {
                        val fileInfo = FileInfo()
                        fileInfo.fileName = name
                        fileInfo.id = pInfo.applicationInfo.uid.toLong()
                        data.add(fileInfo)
                    }
                }
            } else {
                // Pages beyond the first hold no entries
                Throwable("")
            }
            // Keys run 1, 2, 3: page 3 gets no next key, so exactly two empty pages follow the
            // first.
            val nextPageNumber = if (page > 2) null else page + 1
            PagingSource.LoadResult.Page(data, null, nextPageNumber)
        }
    }
}
