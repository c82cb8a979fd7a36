/*
 * Pages local videos from MediaStore whose rows match an optional keyword. Each load queries the
 * external video table on the IO dispatcher, with an offset taken from the page key, and turns
 * each cursor row into a FileInfo. When a row's id matches an entry in knownFiles, that existing
 * object goes into the page instead of a newly built one, so its current state is kept. Paging
 * only moves forward and stops at the first empty page.
 */
package app.paging

import android.content.ContentUris
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.files.formatFileSize
import app.glide.LogSubscriber
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The keyword is wrapped in % wildcards for the selection argument. A null keyword gives "%%".
 */
class VideoPagingSource(
    private  val keyword: String?,
    private  val knownFiles: List<FileInfo>
) : PagingSource<Int, FileInfo>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileInfo> {
        return withContext(Dispatchers.IO) {
            val page = params.key ?: 1
            // Skips ten rows for each earlier page: page 1 skips 0 and page 3 skips 20. The value
            // is concatenated into the sort order string rather than passed as an argument.
            val shift = (page - 1) * 10
            val files: MutableList<FileInfo> = ArrayList()
            val contentResolver = WrApplication.appContext.contentResolver
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                LogSubscriber.decodeText(""), LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""), LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""), LogSubscriber.decodeText("")
            )
            val sortOrder: String =
                projection[4] + LogSubscriber.decodeText("") + shift + LogSubscriber.decodeText("")
            val selection = projection[5] + LogSubscriber.decodeText("")
            val selectionArgs = arrayOf<String?>("%${keyword ?: ""}%")
            val query = contentResolver.query(
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            // A null cursor leaves files empty, which yields an empty page and ends paging.
            query?.let {

                while (it.moveToNext()) {
                    // Built with 1 as a fresh entry, and replaced whenever the id matches a known
                    // file.
                    var mediaFile: FileInfo = FileInfo(1)
                    var known = false
                    val id = it.getLong(it.getColumnIndexOrThrow(projection[0]))
                    // Reuse an already known entry with the same id instead of building a new one
                    if (knownFiles.isNotEmpty()) {
                        // The scan does not break on a match, so if several known files share the
                        // id, the last one is used.
                        for (i in knownFiles) {
                            if (i.id == id) {
                                known = true
                                mediaFile = i
                            }
                        }
                    }
                    if (known) {
                        files.add(mediaFile)
                    } else {
                        val name = it.getString(it.getColumnIndexOrThrow(projection[1]))
                        val size = it.getLong(it.getColumnIndexOrThrow(projection[3]))
                        val type = it.getString(it.getColumnIndexOrThrow(projection[2]))
                        val videoPath = it.getString(it.getColumnIndexOrThrow(projection[6]))
                        val contentUri = ContentUris.withAppendedId(uri, id)
                        mediaFile.fileName = name
                        mediaFile.id = id
                        mediaFile.uri = contentUri
                        mediaFile.filePath = videoPath
                        mediaFile.fileLength = size
                        // The extension is null when MimeTypeMap does not know the MIME type. That
                        // null is stored as is and appears as "null" in fileDesc.
                        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                        mediaFile.extension = extension
                        mediaFile.fileDesc = size.formatFileSize() + LogSubscriber.decodeText("") + extension
                        files.add(mediaFile)
                    }
                }
                it.close()
            }
            return@withContext LoadResult.Page(
                data = files,
                prevKey = null,
                nextKey = if (files.isEmpty()) null else page + 1
            )
        }
    }


    /**
     * Refresh ignores the scroll position and reloads from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, FileInfo>): Int? = 1
}
