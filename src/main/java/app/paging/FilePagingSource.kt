/*
 * Loads pages of up to fifteen MediaStore file rows matching a keyword for Paging 3, turning each
 * cursor row into a FileInfo on the IO dispatcher. The page key is a 1-based page number, turned
 * into a row offset inside the sort clause. Rows whose id is already in knownFiles reuse that
 * object unchanged. Other rows get a fresh FileInfo with name, size, path, URI and an icon, taken
 * from the package when ApkUtils can parse one. Loading only goes forward and stops at the first
 * empty page.
 */
package app.paging

import android.content.ContentUris
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.glide.LogSubscriber
import app.files.ApkUtils
import app.files.formatFileSize
import app.files.getFileIconRes
import app.files.getDrawable
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Paging 3 数据源：按关键字分页查询 MediaStore 中的文件，
 * 已在 [knownFiles] 中的条目直接复用原对象
 */
class FilePagingSource(
    val keyword: String,
    val knownFiles: List<FileInfo>,
) : PagingSource<Int, FileInfo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileInfo> =
        withContext(Dispatchers.IO) {
            val page = params.key ?: 1
            // Page size is fixed at 15 whatever params.loadSize asks for, so page 1 gives offset 0
            // and page 3 gives offset 30.
            val offset = (page - 1) * 15

            val fileInfoList = mutableListOf<FileInfo>()
            val context = WrApplication.appContext

            val contentUri = MediaStore.Files.getContentUri(LogSubscriber.decodeText(""))
            val projection = arrayOf(
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
            )

            val selection = "" + projection[6] + LogSubscriber.decodeText("") + projection[2]
            // The keyword goes in as a bound argument with % on both sides rather than being
            // spliced into the selection text.
            val selectionArgs = arrayOf("%$keyword%", LogSubscriber.decodeText(""))
            // 排序列之后拼接分页偏移量
            val sortOrder = projection[4] + LogSubscriber.decodeText("") + offset + LogSubscriber.decodeText("")

            val cursor = context.contentResolver.query(contentUri, projection, selection, selectionArgs, sortOrder)
            // A null cursor yields an empty page, which ends paging; use closes the cursor even if
            // a row throws.
            cursor?.use {
                while (it.moveToNext()) {
                    // 多个匹配时取最后一个
                    val file = knownFiles.lastOrNull { fi -> fi.id == it.getLong(it.getColumnIndexOrThrow(projection[0])) } ?: FileInfo(0)
                    val id = it.getLong(it.getColumnIndexOrThrow(projection[0]))
                    // Known rows are added as they are and skip every assignment below, so their
                    // fields are not refreshed from the cursor.
                    if (knownFiles.isNotEmpty() && knownFiles.any { fi -> fi.id == id }) {
                        fileInfoList.add(file)
                        continue
                    }
                    val displayName = it.getString(it.getColumnIndexOrThrow(projection[1]))
                    val mimeType = it.getString(it.getColumnIndexOrThrow(projection[2]))
                    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                    val path = it.getString(it.getColumnIndexOrThrow(projection[5]))
                    val size = it.getLong(it.getColumnIndexOrThrow(projection[3]))
                    val fileUri = ContentUris.withAppendedId(contentUri, id)
                    val finalName = displayName ?: "${it.getString(it.getColumnIndexOrThrow(projection[6]))}.$extension"

                    val packageInfo = ApkUtils.getPackageInfo(path)
                    if (packageInfo != null) {
                        file.fileDesc = "${packageInfo.versionName}${LogSubscriber.decodeText("")}${size.formatFileSize()}"
                        // The !! throws if the parsed package has no applicationInfo, failing the
                        // whole load.
                        val appInfo = packageInfo.applicationInfo!!
                        // Pointing sourceDir at the file lets loadIcon read the icon from that
                        // archive.
                        appInfo.sourceDir = path
                        file.fileIcon = appInfo.loadIcon(context.packageManager)
                    } else {
                        // 无法解析包信息时使用通用图标
                        file.fileDesc = size.formatFileSize() + LogSubscriber.decodeText("")
                        file.fileIcon = getDrawable(LogSubscriber.decodeText("").getFileIconRes())
                    }

                    // Only reached for new rows, so these writes always go to the fresh
                    // FileInfo(0) made above.
                    file.id = id
                    file.fileName = finalName
                    file.uri = fileUri
                    file.fileLength = size
                    file.filePath = path
                    file.extension = extension

                    fileInfoList.add(file)
                }
            }

            LoadResult.Page(
                data = fileInfoList,
                prevKey = null,
                nextKey = if (fileInfoList.isEmpty()) null else page + 1
            )
        }

    override fun getRefreshKey(state: PagingState<Int, FileInfo>): Int? = NullCheck.requireNonNull("", state, 1)
}
