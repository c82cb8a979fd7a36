/*
 * Pages through the device's installed packages, twenty per page, and turns each one whose label
 * matches the optional query into a FileInfo for a Paging 3 list. The first load on an instance
 * fetches and sorts the package list and stores it in packages. Later loads slice that same list
 * by page number. If an entry in files already has the package's uid, that entry is reused instead
 * of building a new one.
 */
package app.paging

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import java.io.File
import java.util.Collections
import app.files.formatFileSize
import app.glide.LogSubscriber
import kotlinx.coroutines.withContext
import androidx.paging.PagingState
import androidx.paging.PagingSource
import kotlinx.coroutines.Dispatchers

class AppPagingSource(private val query: String?, private val files: List<FileInfo>) : PagingSource<Int, FileInfo>() {
    override fun getRefreshKey(state: PagingState<Int, FileInfo>): Int? {
        // Every refresh restarts at page 1 rather than near the last viewed position.
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileInfo> {
        return withContext(Dispatchers.IO) {
            val data = ArrayList<FileInfo>()
            val page = params.key ?: 1
            val packageManager: PackageManager = WrApplication.appContext.packageManager
            val itemsPerPage = 20
            // Page n covers indices (n-1)*20 until n*20, so page 3 reads indices 40 until 60.
            val endIndex = page * itemsPerPage
            // Only the first load on this instance queries and sorts the packages, so every later
            // page slices the same ordering.
            if(!::packages.isInitialized)
            {
                packages = packageManager.getInstalledPackages(0)
                if(packages.size>1)
                    Collections.sort(packages,UserAppFirstComparator.instance)
            }
            val listSize = packages.size
            // Clamps the last page to the list size: with 45 packages, page 3 reads indices 40 to
            // 44 only.
            val toIndex = if (endIndex > listSize) listSize else endIndex
            for (i in endIndex - itemsPerPage until toIndex) {
                val info = packages[i]
                val app = info.applicationInfo!!
                val name = app.loadLabel(packageManager).toString()
                // The query filter runs after slicing, so a page can hold fewer than 20 items, or
                // none, while paging still continues.
                if(query.isNullOrBlank()||name
                        .lowercase()
                        .contains(query.lowercase())
                ) {
                    val uid = app.uid.toLong()
                    var exist = false
                    var fileInfo = FileInfo()
                    if(files.isNotEmpty()){
                        // The loop has no break, so if several entries share the uid, the last one
                        // wins.
                        for(file in files){
                            if(file.id == uid){
                                exist = true
                                fileInfo = file
                            }
                        }
                    }
                    if(exist){
                        data.add(fileInfo)
                    }else{
                        // With no match in files, the fresh FileInfo is filled from the package's
                        // label, icon and the APK file at sourceDir.
                        fileInfo.id = uid
                        fileInfo.fileName = name
                        fileInfo.fileIcon = app.loadIcon(packageManager)
                        val file = File(app.sourceDir)
                        val length =  file.length().toLong()
                        fileInfo.fileDesc =
                            info.versionName + LogSubscriber.decodeText("") + (
                                length
                            ).formatFileSize()
                        fileInfo.fileLength = length
                        fileInfo.filePath = file.path
                        fileInfo.extension = file.extension
                        fileInfo.uri = Uri.parse(LogSubscriber.decodeText("") + app.sourceDir)
                        data.add(fileInfo)
                    }
                }
            }
            // Paging stops when the slice reaches the end of the package list, not when matches
            // run out.
            val nextPageNumber = if (toIndex >= listSize) null else page + 1
            LoadResult.Page(data, null, nextPageNumber)
        }
    }

    /**
     * Filled lazily by the first load and kept for the lifetime of this instance.
     */
    private lateinit var packages: List<PackageInfo>
}
