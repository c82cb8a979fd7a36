/*
 * Loads rows from the MediaStore files collection one page at a time for the Paging library,
 * keeping rows whose projection[5] value matches the keyword wrapped in % wildcards, under a
 * selection that also names projection[2] six times. load runs on the IO dispatcher and builds the
 * selection, its arguments and a sort string that carries the row offset. It then walks the
 * cursor, reusing a matching FileInfo from cachedFiles or filling a new one from the row. Pages
 * are numbered from 1 with 20 rows each, an empty page ends the list, and getRefreshKey derives a
 * reload key from the page nearest the anchor.
 */
package app.paging

import app.glide.LogSubscriber

import android.content.ContentUris
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingState
import app.files.formatFileSize
import app.files.getDrawable
import app.files.getFileIconRes
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null keyword gives the pattern "%%". cachedFiles is searched by id for every cursor row.
 */
class ArchivePagingSource(
    private val keyword: String?,
    private val cachedFiles: List<FileInfo>
) : PagingSource<Int, FileInfo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileInfo> {
        return withContext(Dispatchers.IO) {
            // Paging passes a null key on the first load, so that load is page 1. Page 3 gives
            // offset (3 - 1) * 20 = 40.
            val page = params.key ?: 1
            val pageSize = 20
            val offset = (page - 1) * pageSize
            val fileList = mutableListOf<FileInfo>()
            val context = WrApplication.appContext
            // The item URI of each row is built on this same URI below.
            val contentUri = MediaStore.Files.getContentUri(LogSubscriber.decodeText(""))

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

            // 构建选择条件
            val selectionBuilder = StringBuilder()
            // The segments are appended in the same order as the entries of selectionArgs, with
            // the keyword pattern first, so the two must be edited together.
            selectionBuilder.append(projection[5]).append(LogSubscriber.decodeText(""))
            selectionBuilder.append(projection[2]).append(LogSubscriber.decodeText(""))
            selectionBuilder.append(projection[2]).append(LogSubscriber.decodeText(""))
            selectionBuilder.append(projection[2]).append(LogSubscriber.decodeText(""))
            selectionBuilder.append(projection[2]).append(LogSubscriber.decodeText(""))
            selectionBuilder.append(projection[2]).append(LogSubscriber.decodeText(""))
            selectionBuilder.append(projection[2]).append(LogSubscriber.decodeText(""))

            // 构建对应的参数
            val selectionArgs = arrayOf(
                "%${keyword ?: ""}%",
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
            )
            // The offset goes into the sort string, so skipping rows happens in the query.
            // pageSize is used only to compute offset, so the rows the query returns must match 20
            // for pages to line up.
            val sortOrder = projection[4] + LogSubscriber.decodeText("") + offset +
                    LogSubscriber.decodeText("")
            // If the query returns null, no rows are added and the page is empty, which ends
            // paging.
            val cursor = context.contentResolver.query(
                contentUri,
                projection,
                selectionBuilder.toString(),
                selectionArgs,
                sortOrder
            )

            cursor?.let {
                while (it.moveToNext()) {
                    val id = it.getLong(it.getColumnIndexOrThrow(projection[0]))
                    // 已缓存的文件直接复用（取最后一个匹配项）
                    val isCached = cachedFiles.any { it.id == id }
                    // A non-cached row gets a new FileInfo(0) that the else branch fills.
                    val fileInfo = if (isCached) cachedFiles.last { it.id == id } else FileInfo(0)

                    if (isCached) {
                        fileList.add(fileInfo)
                    } else {
                        var name = it.getString(it.getColumnIndexOrThrow(projection[1]))
                        val size = it.getLong(it.getColumnIndexOrThrow(projection[3]))
                        val mimeType = it.getString(it.getColumnIndexOrThrow(projection[2]))
                        // A missing name falls back to the projection[5] value plus a dot and the
                        // extension mapped from the MIME type.
                        if (name == null)
                            name = "${it.getString(it.getColumnIndexOrThrow(projection[5]))}.${
                                MimeTypeMap.getSingleton()
                                    .getExtensionFromMimeType(mimeType)
                            }"

                        // This is null when MimeTypeMap knows no mapping, and it is passed on as
                        // is.
                        val extension =
                            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                        // The row id is appended to the collection URI, so id 42 adds the segment
                        // /42.
                        val uri = ContentUris.withAppendedId(
                            contentUri, id
                        )
                        val filePath = it.getString(it.getColumnIndexOrThrow(projection[6]))
                        fileInfo.id = id
                        fileInfo.fileName = name
                        fileInfo.uri = uri
                        // fileDesc holds the formatted size for display, and fileLength holds the
                        // raw byte count.
                        fileInfo.fileDesc = size.formatFileSize()
                        fileInfo.fileLength = size
                        fileInfo.filePath = filePath
                        fileInfo.extension = extension
                        fileInfo.fileIcon = getDrawable(
                            extension.getFileIconRes()
                        )
                        fileList.add(fileInfo)
                    }
                }
                it.close()
            }

            // Any non-empty page asks for another one. If a page returns 5 rows, nextKey is still
            // set, and the next load comes back empty and returns null.
            val nextKey = if (fileList.isEmpty()) {
                null
            } else {
                page + 1
            }
            // prevKey is always null, so pages only load forward.
            LoadResult.Page(
                data = fileList,
                prevKey = null,
                nextKey = nextKey
            )
        }
    }

    override fun getRefreshKey(state: PagingState<Int, FileInfo>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Since prevKey is always null, the nextKey - 1 branch decides the result. A nextKey
            // of 3 gives 2. The last page has no nextKey, so the result is null and load restarts
            // at page 1.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }
}
