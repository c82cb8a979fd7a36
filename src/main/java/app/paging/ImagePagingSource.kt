/*
 * Pages through images in external MediaStore storage for the Paging library, 30 rows per page,
 * filtered by an optional keyword. Each load queries the content resolver on the IO dispatcher. It
 * returns entries from the supplied images list unchanged when their id matches a row and builds
 * new FileInfo objects from the columns otherwise. Keys are 1-based page numbers that only move
 * forward.
 */
package app.paging

import android.content.ContentResolver
import android.content.ContentUris
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.files.formatFileSize
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImagePagingSource(
    private val keyword: String?,
    private val images: List<FileInfo>
) : PagingSource<Int, FileInfo>() {

    /**
     * Hands an empty string, the paging state and the fallback 1 to NullCheck.requireNonNull and
     * returns what it gives back.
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
        // With no key, the load starts at page 1.
        val page = params.key ?: 1
        val pageSize = 30
        // Page 2 skips (2 - 1) * 30 = 30 rows, and the offset is written into the sort order
        // string that begins with projection[4].
        val offset = (page - 1) * pageSize
        val contentResolver: ContentResolver = WrApplication.appContext.contentResolver
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        )
        val sortOrder = projection[4] + "" + offset + ""
        val selection = projection[5] + ""
        // A null keyword is replaced before it is wrapped in % signs, so the argument is never
        // built from the text null.
        val selectionArgs = arrayOf("%${keyword ?: ""}%")
        val cursor = contentResolver.query(collection, projection, selection, selectionArgs, sortOrder)
        val fileInfos = mutableListOf<FileInfo>()
        // Without a cursor the loop is skipped, and the empty result ends paging.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                var known = false
                var fileInfo = FileInfo(1)
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]))
                // Reuse an already known entry with the same id
                if (images.isNotEmpty()) {
                    // Linear scan for each row, and a later entry with the same id replaces an
                    // earlier match.
                    images.forEach { file ->
                        if (file.id == id) {
                            fileInfo = file
                            known = true
                        }
                    }
                }
                // Matched entries keep whatever fields they already had, and the row's columns are
                // not read.
                if (known) {
                    fileInfos.add(fileInfo)
                    continue
                }
                val displayName = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]))
                val docSize = cursor.getLong(cursor.getColumnIndexOrThrow(projection[3]))
                val mime = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]))
                val contentUri = ContentUris.withAppendedId(collection, id)
                val docPath = cursor.getString(cursor.getColumnIndexOrThrow(projection[6]))
                fileInfo.fileName = displayName
                fileInfo.id = id
                fileInfo.uri = contentUri
                fileInfo.filePath = docPath
                fileInfo.fileLength = docSize
                val extension =
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
                fileInfo.extension = extension
                // The description joins the formatted size and the extension derived from the MIME
                // type.
                fileInfo.fileDesc = docSize.formatFileSize() +
                        "" + extension
                fileInfos.add(fileInfo)
            }
            cursor.close()
        }
        val loaded = fileInfos.ifEmpty {
            null
        }
        // A page with rows always offers page + 1, so the last load is the first one that finds
        // nothing.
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
