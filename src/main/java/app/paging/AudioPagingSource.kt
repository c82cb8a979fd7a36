/*
 * Loads audio rows from the external MediaStore audio collection one page at a time for the Paging
 * library, keeping rows whose projection[5] value matches the keyword wrapped in % wildcards. load
 * runs on the IO dispatcher and puts the row offset into the sort string. It then turns each
 * cursor row into a FileInfo, reusing one from cachedFiles when the id matches. Pages hold 10 rows
 * and are numbered from 1, an empty page ends the list, and getRefreshKey picks a reload key from
 * the page nearest the anchor.
 */
package app.paging

import app.glide.LogSubscriber

import android.content.ContentUris
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingState
import app.files.formatFileSize
import app.files.getFileIconRes
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioPagingSource(
    private val keyword: String?,
    private val cachedFiles: List<FileInfo>
) : PagingSource<Int, FileInfo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileInfo> {
        return withContext(Dispatchers.IO) {
            val page = params.key ?: 1
            // Page 3 gives offset (3 - 1) * 10 = 20. The first load has a null key, which is
            // treated as page 1.
            val pageSize = 10
            val offset = (page - 1) * pageSize
            val fileList = mutableListOf<FileInfo>()
            val context = WrApplication.appContext

            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            // 定义要查询的列
            val projection = arrayOf(
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText("")
            )

            // The offset is embedded in the sort string, and the row count must match 10 so pages
            // neither overlap nor leave gaps.
            val sortOrder =
                projection[4] + LogSubscriber.decodeText("") + offset +
                        LogSubscriber.decodeText("")
            // There is a single condition, and its only argument is the keyword pattern.
            val selection = projection[5] + LogSubscriber.decodeText("")
            val selectionArgs = arrayOf("%${keyword ?: ""}%")

            // 查询外部存储的文件
            val cursor = context.contentResolver.query(
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            cursor?.let {
                while (it.moveToNext()) {
                    val id = it.getLong(it.getColumnIndexOrThrow(projection[0]))
                    // 已缓存的文件直接复用（取最后一个匹配项）
                    val isCached = cachedFiles.any { it.id == id }
                    // When several cached entries share an id, last picks the final one. Otherwise
                    // a new FileInfo(0) is filled below.
                    val fileInfo = if (isCached) cachedFiles.last { it.id == id } else FileInfo(0)

                    if (isCached) {
                        fileList.add(fileInfo)
                    } else {
                        var name = it.getString(it.getColumnIndexOrThrow(projection[1]))
                        val size = it.getLong(it.getColumnIndexOrThrow(projection[3]))
                        val mimeType = it.getString(it.getColumnIndexOrThrow(projection[2]))
                        // The extension is computed before the name, so the fallback name reuses
                        // it. It is null if the MIME type has no mapping.
                        val extension =
                            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                        if (name == null)
                            name =
                                "${it.getString(it.getColumnIndexOrThrow(projection[5]))}.$extension"

                        val fileUri = ContentUris.withAppendedId(
                            uri, id
                        )

                        // The column is found by its own decoded name, not through projection.
                        // getColumnIndexOrThrow throws if the cursor lacks that column.
                        val filePath =
                            it.getString(it.getColumnIndexOrThrow(LogSubscriber.decodeText("")))

                        fileInfo.id = id
                        fileInfo.fileName = name
                        fileInfo.uri = fileUri
                        fileInfo.extension = extension
                        fileInfo.filePath = filePath
                        fileInfo.fileLength = size
                        // The icon comes from the application context, using whatever extension
                        // was mapped, null included.
                        fileInfo.fileIcon = ContextCompat.getDrawable(
                            context, extension.getFileIconRes()
                        )
                        fileInfo.fileDesc = size.formatFileSize()
                        fileList.add(fileInfo)
                    }
                }
                it.close()
            }

            // A non-empty page always yields page + 1, so one extra empty load ends the list.
            val nextKey = if (fileList.isEmpty()) {
                null
            } else {
                page + 1
            }
            LoadResult.Page(
                data = fileList,
                prevKey = null,
                nextKey = nextKey
            )
        }
    }

    override fun getRefreshKey(state: PagingState<Int, FileInfo>): Int? {
        // closestPageToPosition is called twice with the same anchor. prevKey is always null here,
        // so nextKey - 1 gives the key, or null on the last page.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
