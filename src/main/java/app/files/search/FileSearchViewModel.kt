/*
 * Exposes paged search results for installed apps and several file categories, each from a Pager
 * whose factory builds a new source from the current search text and the shared fileList. A query
 * set through setSearchQuery reaches a stream only when its pager next builds a source, on first
 * collection or after invalidation or refresh. All flows but pagedDocuments are cached in
 * viewModelScope, so collectors share loaded pages.
 */
package app.files.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.paging.AllFilePagingSource
import app.paging.AppPagingSource
import app.paging.ArchivePagingSource
import app.paging.AudioPagingSource
import app.paging.DocumentPagingSource
import app.paging.FilePagingSource
import app.paging.ImagePagingSource
import app.paging.VideoPagingSource
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.flow.Flow

class FileSearchViewModel : ViewModel() {
    /**
     * Stays null until setSearchQuery runs; the app sources then receive null, while the file
     * sources receive an empty string.
     */
    private val searchQuery = MutableLiveData<String>()
    val searchQueryLive: LiveData<String> = searchQuery
    /**
     * One list instance is handed to every source below, so each source shares it with the others
     * and with callers.
     */
    val fileList = mutableListOf<FileInfo>()

    /** Sets the text the sources filter by; each source built after this call reads it. */
    fun setSearchQuery(query: String) {
        searchQuery.value = query
    }

    /** Installed apps whose name holds the search text, for the search chooser. */
    val pagingData: Flow<PagingData<FileInfo>> = Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
        // prefetchDistance defaults to pageSize, so this loads like pagedApps: 60 items first,
        // then the next page once item 40 is reached.
        AppPagingSource(searchQueryLive.value, fileList)
    }.flow.cachedIn(viewModelScope)
    val pagedApps: Flow<PagingData<FileInfo>> = Pager(
        PagingConfig(
            pageSize = 20,
            prefetchDistance = 20,
            enablePlaceholders = false
        )
    ) {
        AppPagingSource(
            query = searchQueryLive.value,
            files = fileList
        )
    }.flow.cachedIn(viewModelScope)

    val pagedAllFiles: Flow<PagingData<FileInfo>> = Pager(
        PagingConfig(
            pageSize = 100, // 设置每页加载的数据量
            prefetchDistance = 30, // 设置预取距离
            enablePlaceholders = false // 是否启用占位符
        )
    ) {
        // With pageSize 100 the first load asks for 300 items, three pages by default, and the
        // next page is requested once item 270 is reached.
        AllFilePagingSource(
            searchQueryLive.value ?: "",
            fileList
        )
    }.flow.cachedIn(viewModelScope) // 缓存数据


    // Not cached in the view model scope
    val pagedDocuments: Flow<PagingData<FileInfo>> = Pager(
        PagingConfig(
            pageSize = 20,
            prefetchDistance = 10,
            enablePlaceholders = false
        )
    ) {
        // Each new collection, such as after a configuration change, builds a new source and
        // starts from the first page.
        DocumentPagingSource(
            searchQueryLive.value ?: "",
            fileList
        )
    }.flow


    val pagedArchives: Flow<PagingData<FileInfo>> = Pager(
        PagingConfig(
            pageSize = 20,
            prefetchDistance = 10,
            enablePlaceholders = false
        )
    ) {
        ArchivePagingSource(
            searchQueryLive.value ?: "",
            fileList
        )
    }.flow.cachedIn(viewModelScope)


    val pagedApks: Flow<PagingData<FileInfo>> = Pager(
        PagingConfig(
            pageSize = 15,
            prefetchDistance = 8,
            enablePlaceholders = false
        )
    ) {
        // The first load asks for 45 items, and the next page is requested once item 37 is
        // reached.
        FilePagingSource(
            searchQueryLive.value ?: "",
            fileList
        )
    }.flow.cachedIn(viewModelScope)

    val pagedImages: Flow<PagingData<FileInfo>> = Pager(
        PagingConfig(
            pageSize = 30,
            prefetchDistance = 10,
            enablePlaceholders = false
        )
    ) {
        ImagePagingSource(
            searchQueryLive.value ?: "",
            fileList
        )
    }.flow.cachedIn(viewModelScope)


    val pagedAudio: Flow<PagingData<FileInfo>> = Pager(
        PagingConfig(
            pageSize = 10,
            prefetchDistance = 10,
            enablePlaceholders = false
        )
    ) {
        AudioPagingSource(
            searchQueryLive.value ?: "",
            fileList
        )
    }.flow.cachedIn(viewModelScope)


    val pagedVideos: Flow<PagingData<FileInfo>> = Pager(
        PagingConfig(
            pageSize = 10,
            prefetchDistance = 10,
            enablePlaceholders = false
        )
    ) {
        // With pages of 10 the first load asks for 30 items, and the next page is requested once
        // item 20 is reached.
        VideoPagingSource(
            searchQueryLive.value ?: "",
            fileList
        )
    }.flow.cachedIn(viewModelScope)
}
