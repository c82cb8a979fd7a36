/*
 * Loads documents from the MediaStore files collection page by page for the Paging library,
 * filters them by a keyword and turns each cursor row into a FileInfo. Each load runs a content
 * resolver query on the IO dispatcher. Any row whose id matches an entry in the supplied list
 * reuses that entry, and every other row is built from its columns. Pages are keyed by a 1-based
 * number and only move forward, stopping once a page comes back empty.
 */
package app.paging

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.files.formatFileSize
import app.files.getFileIconRes
import app.files.getDrawable
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * keyword feeds the first selection argument; files holds entries that are returned unchanged
 * whenever their id shows up in a result row.
 */
class DocumentPagingSource(
    private val keyword: String,
    private val files: List<FileInfo>
) : PagingSource<Int, FileInfo>() {

    /**
     * Passes an empty string, the paging state and the fallback 1 to NullCheck.requireNonNull and
     * returns its result as the refresh key.
     */
    override fun getRefreshKey(state: PagingState<Int, FileInfo>): Int? {
        return NullCheck.requireNonNull(
            "",
            state,
            1
        )
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileInfo> = withContext(
        Dispatchers.IO
    ) {
        // A null key means the first load, so paging starts at page 1.
        val page = params.key ?: 1
        val pageSize = 20
        // Rows to skip before this page: page 3 gives (3 - 1) * 20 = 40, and that number is
        // written into the sort order string of the query.
        val offset = (page - 1) * pageSize
        val baseUri: Uri = MediaStore.Files.getContentUri("")
        val projection = arrayOf(
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        )
        val selection = projection[6] + "" + "(" + projection[2] +
                "" + projection[2] +
                "" + projection[2] +
                "" + projection[2] +
                "" + projection[2] + ""
        // The first argument is the keyword wrapped in % signs.
        val selectionArgs = arrayOf(
            "%$keyword%",
            "",
            "",
            "",
            "",
            ""
        )
        // The query can return null, in which case no rows are read and the empty page ends
        // paging.
        val cursor = WrApplication.appContext.contentResolver.query(
            baseUri, projection,
            selection,
            selectionArgs,
            projection[4] + "" + (offset) + ""
        )
        val fileInfos = mutableListOf<FileInfo>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                var known = false
                var fileInfo = FileInfo(0)
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]))
                // Reuse an already known entry with the same id
                if (files.isNotEmpty()) {
                    // Scans the whole list for every row without stopping early, so if several
                    // entries share the id, the last one wins.
                    files.forEach { file ->
                        if (file.id == id) {
                            fileInfo = file
                            known = true
                        }
                    }
                }
                // A known entry is added as it is, and all column reads and field updates below
                // are skipped.
                if (known) {
                    fileInfos.add(fileInfo)
                    continue
                }
                var docName = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]))
                val mime = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]))
                val extension =
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
                // When the row has no name in projection[1], one is built from the projection[6]
                // value, a dot and the extension derived from the MIME type.
                if (docName == null) {
                    docName =
                        cursor.getString(cursor.getColumnIndexOrThrow(projection[6])) + "." + extension
                }
                val docSize = cursor.getLong(cursor.getColumnIndexOrThrow(projection[3]))
                val docPath = cursor.getString(cursor.getColumnIndexOrThrow(projection[5]))
                // Only new entries get a formatted size as description and an icon chosen by
                // extension.
                fileInfo.fileDesc = docSize.formatFileSize()
                val icon = extension.getFileIconRes()
                fileInfo.fileIcon = getDrawable(icon)
                val contentUri = ContentUris.withAppendedId(baseUri, id)
                fileInfo.id = id
                fileInfo.fileName = docName
                fileInfo.uri = contentUri
                fileInfo.fileLength = docSize
                fileInfo.filePath = docPath
                fileInfo.extension = extension
                fileInfos.add(fileInfo)
            }
            cursor.close()
        }
        // ifEmpty turns an empty list into null so the next key can test for it, while the page
        // itself still carries fileInfos.
        val loaded = fileInfos.ifEmpty {
            null
        }
        // Any non-empty page points to page + 1, even a short one, so paging ends only after a
        // load that returns nothing; prevKey stays null, so nothing loads backwards.
        val next = if (loaded == null) null else {
            page + 1
        }
        LoadResult.Page(
            data = fileInfos,
            prevKey = null,
            nextKey = next
        )
    }
}
