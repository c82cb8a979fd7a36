/*
 * Loads device files from MediaStore page by page for a Paging list, with the keyword wrapped in %
 * signs as the first query argument. Each row whose MIME type maps to a usable extension becomes a
 * FileInfo: an entry with the same id in the given files list is reused, and any other row is
 * built from its cursor columns. Date header rows go between files more than a day apart. Because
 * pageLastTimes carries over between load calls, header placement depends on pages loading in
 * order.
 */
package app.paging

import android.content.ContentUris
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.files.formatFileSize
import app.files.getFileIconRes
import app.files.isImageFile
import app.glide.LogSubscriber
import app.time.TimeFormatter.format as formatUpdateTime
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 所有类型文件分页数据
 * @property keyword String
 */
class AllFilePagingSource(private val keyword: String?, private val files: List<FileInfo>) : PagingSource<Int, FileInfo>() {
    /**
     * 列表刷新位置
     * @param state PagingState<Int, FileInfo>
     */
    override fun getRefreshKey(state: PagingState<Int, FileInfo>): Int? {
        // A refresh always restarts from page 1, whatever position the list was showing.
        return 1
    }

    /** The time of the last date header so far; the next page goes on from it, so a page starts with a header only when its first file is over a day older. */
    private var pageLastTimes = System.currentTimeMillis()

    /**
     * 加载
     * @param params LoadParams<Int>
     * @return LoadResult<Int, FileInfo>
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FileInfo> {
        // The content resolver query and the cursor reads run on the IO dispatcher, off the main
        // thread.
        return withContext(Dispatchers.IO) {
            val fileList = ArrayList<FileInfo>()
            val context = WrApplication.appContext
            val contentUri = MediaStore.Files.getContentUri(LogSubscriber.decodeText(""))
            //查询列名
            val selectColumn = arrayOf(
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
                LogSubscriber.decodeText(""),
            )
            //查询结果列表排序方式
            val sortOrder = "${selectColumn[3]}${LogSubscriber.decodeText("")}${((params.key ?: 1) - 1) * 100}${LogSubscriber.decodeText("")}"
            //查询条件
            val selection = "${selectColumn[6]}${LogSubscriber.decodeText("")}(${selectColumn[2]}${LogSubscriber.decodeText("")}${selectColumn[2]}${LogSubscriber.decodeText("")}"
            //查询条件参数
            val selectionArgs: Array<String> = arrayOf("%${keyword ?: ""}%", LogSubscriber.decodeText(""), LogSubscriber.decodeText(""))
            // The sort order embeds the offset (key - 1) * 100, so key 1 gives 0 and key 3 gives
            // 200; a null key counts as page 1.
            val cursor = context.contentResolver.query(
                contentUri, selectColumn, selection, selectionArgs, sortOrder
            )
            //空值检测
            if (cursor != null) {
                // Works on a local copy, which is written back to pageLastTimes only after the
                // whole cursor has been read.
                var lastTimes = pageLastTimes
                //遍历Cursor
                while (cursor.moveToNext()) {
                    //文件mineType
                    val mineType = cursor.getString(cursor.getColumnIndexOrThrow(selectColumn[2]))
                    //文件后缀名
                    val fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(mineType)
                    //查询到有后缀名的文件
                    if (!fileExt.isNullOrEmpty() && fileExt != LogSubscriber.decodeText("")) {
                        // Starts as a fresh object and is replaced below when a cached entry with
                        // the same id exists.
                        var fileInfo = FileInfo()
                        //文件ID
                        val fileId = cursor.getLong(cursor.getColumnIndexOrThrow(selectColumn[0]))
                        var complete = false
                        //重文件列表查找信息是否已有缓存
                        if (files.isNotEmpty()) {
                            // Scans the whole list without stopping early, so if ids are
                            // duplicated the last match wins.
                            files.forEach { if (it.id == fileId) {
                                fileInfo = it
                                complete = true
                            }
                            }
                        }
                        //文件修改时间
                        val fileModify = cursor.getLong(cursor.getColumnIndexOrThrow(selectColumn[3]))
                        //时间相差天数大于1天插入一个时间布局
                        val diffDay = lastTimes - fileModify
                        // Modification times are in seconds (they are multiplied by 1000 for
                        // formatting), so 86400 is one day; a file modified 90000 seconds before
                        // lastTimes gets a header first.
                        if (diffDay > 86400) {
                            // The id -1 marks a header row, whose fileName holds the formatted
                            // date instead of a file name.
                            val fileInfo = FileInfo(-1)
                            fileInfo.fileName = formatUpdateTime(fileModify * 1000)
                            fileList.add(fileInfo)
                            // Moving lastTimes to this file's time means the next header appears
                            // only after another gap of more than a day.
                            lastTimes = fileModify
                        }
                        //已有缓存直接添加到列表
                        if (complete) fileList.add(fileInfo) else {
                            //文件名称
                            val fileName = cursor.getString(cursor.getColumnIndexOrThrow(selectColumn[1]))
                            //文件Uri
                            val uri: Uri = ContentUris.withAppendedId(contentUri, fileId)
                            //文件大小
                            val fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(selectColumn[4]))
                            //文件相对路径
                            val relativePath = cursor.getString(cursor.getColumnIndexOrThrow(LogSubscriber.decodeText("")))
                            // Only rows without a cached entry reach this point, so cached
                            // FileInfo objects are never overwritten here.
                            fileInfo.id = fileId
                            fileInfo.uri = uri
                            fileInfo.filePath = relativePath
                            fileInfo.fileLength = fileSize
                            fileInfo.fileDesc = fileSize.formatFileSize()
                            fileInfo.extension = fileExt
                            //文件名称，为空时使用标题拼接后缀名
                            fileInfo.fileName = fileName ?: "${cursor.getString(cursor.getColumnIndexOrThrow(selectColumn[6]))}.${fileExt}"
                            if (fileExt == LogSubscriber.decodeText("")) {
                                fileInfo.type = 0
                                // Tries to build the icon from the file's path, and falls back to
                                // the generic icon for the extension if that fails.
                                var drawable = Drawable.createFromPath(relativePath)
                                if (drawable == null) {
                                    drawable = ContextCompat.getDrawable(context, fileExt.getFileIconRes())
                                }
                                fileInfo.fileIcon = drawable
                            } else if (!fileExt.isImageFile()) {//其他文件类型
                                fileInfo.type = 0
                                fileInfo.fileIcon = ContextCompat.getDrawable(context, fileExt.getFileIconRes())
                            } else {//图片
                                // Images get type 1 and no icon here.
                                fileInfo.type = 1
                            }
                            fileList.add(fileInfo)
                        }
                    }
                }
                // Saves the last header time so the next page continues the same date grouping.
                pageLastTimes = lastTimes
                cursor.close()
                // Paging only moves forward, since prevKey is null; a page with no rows, counting
                // headers, sets nextKey to null and ends loading, while key 2 gives 3.
                LoadResult.Page(
                    data = fileList, prevKey = null, nextKey = if (fileList.isEmpty()) null else (params.key ?: 1) + 1
                )
            } else LoadResult.Error(Throwable(LogSubscriber.decodeText("")))
        }
    }
}
