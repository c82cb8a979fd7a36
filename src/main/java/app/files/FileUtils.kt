/*
 * File and media helpers: they resolve content and document Uris to filesystem paths, read display
 * names, format byte counts, map extensions to icon resources and build thumbnails or re-encoded
 * image copies. getLocalPath matches the Uri authority against the decoded authority constants and
 * otherwise uses getDataColumn. If anything inside it throws, it copies the content into the
 * external cache through copyToCache instead. getThumbnail chooses a decoder by file type and
 * falls back to the bitmap of the icon from getFileIconRes, and compressImage re-encodes its
 * output. Every helper takes its Context from WrApplication.appContext, so that must be set before
 * any call.
 */
@file:JvmName("FileUtils")
package app.files

import app.glide.LogSubscriber

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.provider.DocumentsContractCompat
import androidx.documentfile.provider.DocumentFile
import androidx.exifinterface.media.ExifInterface
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.LanzouFile
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import kotlin.random.Random
import app.files.ApkUtils.getApkIcon

/**
 * The three authorities are compared with Uri.authority in getLocalPath, and fileNamePattern is
 * the regex that parseFileName applies to nameAll; all four are decoded once, when the file loads.
 */
val mediaDocumentsAuthority = LogSubscriber.decodeText("")
val externalStorageAuthority = LogSubscriber.decodeText("")
val downloadsAuthority = LogSubscriber.decodeText("")
val fileNamePattern = LogSubscriber.decodeText("")
// Root of the shared storage
@JvmField
val STORAGE_PATH: String = Environment.getExternalStorageDirectory().path

// True when the name ends in a dot and at least one character after it.
fun hasFileExtension(name: String): Boolean = name.substringAfterLast('.', "").isNotEmpty()

/**
 * For the matching scheme, the Uri path is returned without a query. Otherwise the first row is
 * queried with no projection, and the result is null when the query returns null or has no rows. A
 * missing column throws from getColumnIndexOrThrow; getLocalPath catches that and copies the file
 * instead. The finally block closes the cursor even on the early return.
 */
fun Uri.getDataColumn(): String? {
    if (scheme == LogSubscriber.decodeText("")) {
        return path
    }
    val context = WrApplication.appContext
    context.contentResolver.query(this, null, null, null, null)?.let {
        try {
            if (it.count > 0) {
                it.moveToFirst()
                return it.getString(it.getColumnIndexOrThrow(LogSubscriber.decodeText("")))
            }
        } finally {
            it.close()
        }
    }
    return null
}

/**
 * Each threshold is a power of 1024, and values below 1024 (negatives included) are returned as a
 * bare number with no unit. For example, 1536 takes the second branch: 1536 / 1024.0 = 1.5, which
 * is formatted by the decoded pattern and given the decoded suffix. Division is done in Float, so
 * very large sizes lose precision.
 */
fun Long.formatFileSize(): String {
    val format = DecimalFormat(LogSubscriber.decodeText(""))
    return when {
        this < 1024L -> toString()
        this < 1048576L ->
            format.format(this / 1024.0f) + LogSubscriber.decodeText("")
        this < 1073741824L ->
            format.format(this / 1048576.0f) + LogSubscriber.decodeText("")
        else -> format.format(this / 1073741824.0f) + LogSubscriber.decodeText("")
    }
}

// Icon drawable resource id for a file extension
fun String?.getFileIconRes(): Int {
    // The extension is lowercased, so matching ignores case. Null and the empty string share one
    // resource id, and several extensions share ids. The first matching branch wins, and anything
    // unmatched gets the else id.
    return when(this?.lowercase()) {
        null -> 2131230896
        LogSubscriber.decodeText("") -> 2131230879
        "" -> 2131230896
        LogSubscriber.decodeText("") -> 2131230833
        LogSubscriber.decodeText("") -> 2131230883
        LogSubscriber.decodeText("") -> 2131230837
        LogSubscriber.decodeText("") -> 2131230907
        LogSubscriber.decodeText("") -> 2131230931
        LogSubscriber.decodeText("") -> 2131230834
        LogSubscriber.decodeText("") -> 2131230836
        LogSubscriber.decodeText("") -> 2131230885
        LogSubscriber.decodeText("") -> 2131230892
        LogSubscriber.decodeText("") -> 2131230898
        LogSubscriber.decodeText("") -> 2131230899
        LogSubscriber.decodeText("") -> 2131230902
        LogSubscriber.decodeText("") -> 2131230903
        LogSubscriber.decodeText("") -> 2131230904
        LogSubscriber.decodeText("") -> 2131230910
        LogSubscriber.decodeText("") -> 2131230911
        LogSubscriber.decodeText("") -> 2131230923
        LogSubscriber.decodeText("") -> 2131230924
        LogSubscriber.decodeText("") -> 2131230926
        LogSubscriber.decodeText("") -> 2131230837
        LogSubscriber.decodeText("") -> 2131230933
        LogSubscriber.decodeText("") -> 2131230934
        LogSubscriber.decodeText("") -> 2131230891
        LogSubscriber.decodeText("") -> 2131230936
        LogSubscriber.decodeText("") -> 2131230937
        LogSubscriber.decodeText("") -> 2131230885
        LogSubscriber.decodeText("") -> 2131230838
        LogSubscriber.decodeText("") -> 2131230899
        LogSubscriber.decodeText("") -> 2131230903
        LogSubscriber.decodeText("") -> 2131230904
        LogSubscriber.decodeText("") -> 2131230905
        LogSubscriber.decodeText("") -> 2131230901
        LogSubscriber.decodeText("") -> 2131230899
        else -> 2131230894
    }
}

/**
 * The comparison is exact and case-sensitive, unlike getFileIconRes, which lowercases first.
 */
fun String.isImageFile(): Boolean {
    return this == LogSubscriber.decodeText("") ||
           this == LogSubscriber.decodeText("") ||
           this == LogSubscriber.decodeText("") ||
           this == LogSubscriber.decodeText("") ||
           this == LogSubscriber.decodeText("")
}

fun getLocalPath(uri: Uri?): String? {
    if(uri == null) return null
    // For the matching scheme the Uri path is already a filesystem path, so no lookup is needed.
    if (LogSubscriber.decodeText("").equals(uri.scheme, ignoreCase = true)) {
        return uri.path
    }
    try {
        when(uri.authority) {
            mediaDocumentsAuthority -> {
                // The document id is split into a type and an id. If the separator is missing,
                // split[1] throws, and the catch below falls back to copying.
                val docId = DocumentsContract.getDocumentId(uri)?:return null
                val split = docId.split(LogSubscriber.decodeText(""))
                val contentUri = when(split[0]) {
                    LogSubscriber.decodeText("") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    LogSubscriber.decodeText("") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    LogSubscriber.decodeText("") -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri(LogSubscriber.decodeText(""))
                }
                // The selection has one placeholder, which is filled by the id part of the
                // document id.
                val selection = LogSubscriber.decodeText("")
                val selectionArgs = arrayOf(split[1])
                WrApplication.appContext.contentResolver.query(contentUri, null, selection, selectionArgs, null)?.let {
                    try {
                        if(it.moveToFirst()) {
                            return it.getString(it.getColumnIndexOrThrow(LogSubscriber.decodeText("")))
                        }
                    } finally {
                        it.close()
                    }
                }
                return null
            }
            // Only the one volume type (compared ignoring case) maps to the shared storage root;
            // any other volume gives null, not a copy.
            externalStorageAuthority -> {
                val docId = DocumentsContractCompat.getDocumentId(uri)?:return null
                val split = docId.split(LogSubscriber.decodeText(""))
                val type = split[0]
                return if(LogSubscriber.decodeText("").equals(type, ignoreCase = true))
                    Environment.getExternalStorageDirectory().path + "/" + split[1] else null
            }
            downloadsAuthority -> {
                val id = DocumentsContractCompat.getDocumentId(uri) ?: return null
                val ids = id.split(LogSubscriber.decodeText(""))
                // Ids that split into more than one part are not turned into a path. Instead the
                // content is copied into the cache root, and the decoded suffix is added only when
                // the display name has no extension.
                if(ids.size>1) {
                    val name = DocumentFile.fromSingleUri(WrApplication.appContext, uri)?.name ?: return null
                    return uri.copyToCache("", if(hasFileExtension(name)) ""
                    else LogSubscriber.decodeText(""))!!.path
                }
                // Otherwise the file name is read from the query, and the file is assumed to sit
                // directly in the public Downloads directory.
                val cursor = WrApplication.appContext.contentResolver.query(uri,null,null,null,null)?:return null
                if (cursor.count == 0) {
                    cursor.close()
                    return null
                }
                cursor.moveToFirst()
                val fileName = cursor.getString(cursor.getColumnIndexOrThrow(LogSubscriber.decodeText("")))
                cursor.close()
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path+"/"+fileName
            }
            else -> return uri.getDataColumn()
        }
    }catch (e:Exception) {
        // Any failure above, such as a missing column or a short split, ends up here. Exceptions
        // thrown inside this block, and a null copy result hitting the !!, go to the caller.
        val name = DocumentFile.fromSingleUri(WrApplication.appContext, uri)?.name ?: uri.getFileName()
        return uri.copyToCache("", if(hasFileExtension(name)) ""
        else LogSubscriber.decodeText(""))!!.path
    }
}

/**
 * The result is never empty. It comes from the last path segment for the matching scheme or from a
 * queried column otherwise. When that yields nothing, or the query has no rows, the current time
 * in milliseconds is used as the name.
 */
fun Uri.getFileName(): String {
    var result = ""
    val context = WrApplication.appContext
    if (scheme == LogSubscriber.decodeText("")) {
        result = lastPathSegment ?: return result
    } else {
        context.contentResolver.query(this, null, null, null, null)?.also {
            if (it.count>0) {
                it.moveToFirst()
                result = it.getString(it.getColumnIndexOrThrow(LogSubscriber.decodeText("")))
            }
            it.close()
        }
    }
    if (result.isEmpty()) {
        result = System.currentTimeMillis().toString()
    }
    return result
}

/**
 * A re-encoded copy is written to the external cache, named by current time plus a random Int; the
 * Int may be negative, which adds a minus sign. The extension is a decoded constant for the mapped
 * type and for PNG, and fileType itself otherwise. PNG is written at quality 100 and every other
 * type as JPEG at 30. The source comes from getThumbnail, so images arrive half-size and rotated
 * per EXIF, and a missing or undecodable file throws NullPointerException.
 */
fun File.compressImage(fileType: String): File {
    val hasMappedExtension = fileType == LogSubscriber.decodeText("")
    val isPng = fileType == LogSubscriber.decodeText("")
    val context = WrApplication.appContext
    val randomSuffix = Random.nextInt()
    val f = File(context.externalCacheDir!!.path+ '/' +System.currentTimeMillis()+randomSuffix+'.'+
            when {
                hasMappedExtension -> LogSubscriber.decodeText("")
                isPng -> LogSubscriber.decodeText("")
                else -> fileType
            })

    val bitmap = getThumbnail(path,fileType)?:throw NullPointerException(LogSubscriber.decodeText(""))
    // The compressed bytes are buffered in memory first, and use closes the file stream even if
    // the write fails.
    FileOutputStream(f).use { fo ->
        val baos = ByteArrayOutputStream()
        bitmap.compress(
            if(isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
            if(isPng) 100 else 30, baos
        )
        fo.write(baos.toByteArray())
    }
    return f
}

/**
 * File(name).name drops any directory part, so "a/b" becomes "b". The canonical-parent check then
 * rejects names such as "..", whose canonical parent is the folder's parent, and links that
 * resolve outside the folder; these throw IOException.
 */
private fun File.resolveChild(name: String): File {
    val child = File(this, File(name).name)
    if (child.canonicalFile.parentFile != canonicalFile) {
        throw IOException("Invalid file name: $name")
    }
    return child
}

/**
 * The target is a folder under externalCacheDir, created with mkdir, which makes only one level;
 * an empty folderName means the cache root itself. An existing file with the same name is
 * overwritten. The result is null when no descriptor can be opened.
 */
fun Uri.copyToCache(folderName:String, fileType:String): File? {
    val context = WrApplication.appContext
    val filePath = context.externalCacheDir!!.path + "/" + folderName
    val targetFolder = File(filePath)
    if (!targetFolder.exists()) targetFolder.mkdir()
    var result: File? = null
    if (scheme == LogSubscriber.decodeText("")) {
        // The name comes from lastPathSegment; when that is null, string concatenation produces
        // "null" plus the suffix.
        val file = targetFolder.resolveChild(lastPathSegment + fileType)
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(this,
            LogSubscriber.decodeText(""))
        val fileDescriptor = parcelFileDescriptor?.fileDescriptor
        if (fileDescriptor != null) {
            try {
                val inputStream = FileInputStream(fileDescriptor)
                val outputStream = FileOutputStream(file)
                try {
                    inputStream.copyTo(outputStream)
                } finally {
                    inputStream.close()
                    outputStream.flush()
                    outputStream.close()
                }
                result = file
            } finally {
                parcelFileDescriptor?.close()
            }
        }
    } else {
        // For other schemes the display name comes from DocumentFile, falling back to getFileName.
        val name = DocumentFile.fromSingleUri(context, this)?.name ?: getFileName()
        val file = targetFolder.resolveChild(name + fileType)
        val descriptor = context.contentResolver.openAssetFileDescriptor(
            this, LogSubscriber.decodeText(""))
        if (descriptor != null) {
            val inputStream = descriptor.createInputStream()
            val outputStream = FileOutputStream(file)
            inputStream?.copyTo(outputStream)
            inputStream?.close()
            outputStream.close()
            result = file
        }
    }
    return result
}

fun getVideoThumbnail(path:String): Bitmap? {
    return try{
        // Returns the frame at time 0. The retriever is released in finally, and any exception,
        // including a bad data source, gives null.
        MediaMetadataRetriever().run { try { setDataSource(path); getFrameAtTime(0L) } finally { release() } }
    }catch (e:Exception){
        null
    }
}

/**
 * Mutates the receiver, filling size, fid, arg, extension, nameAll and imgUrl from the five regex
 * groups. Nothing changes when the pattern finds no match.
 */
fun LanzouFile.parseFileName() {
    val result = Regex(fileNamePattern).find(nameAll)
    if (result != null) {
        val fileName = result.groupValues[1]
        val formatCode = result.groupValues[2]
        val extra = result.groupValues[3]
        var groupDot = result.groupValues[4].replace(LogSubscriber.decodeText(""), "")
        val ext = result.groupValues[5].replace(LogSubscriber.decodeText(""), "")
        if(extra.isNotEmpty()) {
            // Three delimiter positions split extra, and the third is searched after the second.
            // If the delimiters sit at 3, 7 and 12, size is characters 4 to 6, fid is characters 8
            // to 11, and arg is everything from 13 on, but only if that is non-empty.
            val index1 = extra.indexOf(LogSubscriber.decodeText(""))
            val index2 = extra.indexOf(LogSubscriber.decodeText(""))
            val index3 = extra.indexOf(LogSubscriber.decodeText(""), index2 + 1)
            if (index1 != -1 && index2 != -1) size = extra.substring(index1 + 1, index2)
            if (index2 != -1 && index3 != -1) fid = extra.substring(index2 + 1, index3)
            if (index3 != -1) {
                val cut = extra.substring(index3 + 1)
                if (cut.isNotEmpty()) {
                    arg = cut
                }
            }
        }
        // When groupDot equals this decoded value, the function returns here, so nameAll,
        // extension and imgUrl are left as they were.
        if(groupDot==LogSubscriber.decodeText("")) return
        
        // groupDot becomes the extension only when MimeTypeMap knows it. Otherwise the name is
        // rebuilt from the ext group, and an empty ext leaves a trailing dot.
        if(groupDot.isNotEmpty() && MimeTypeMap.getSingleton()
                .hasExtension(groupDot)) {
            extension = groupDot
            nameAll = "$fileName.$groupDot"
        }else nameAll = "$fileName.$ext"
        
        // imgUrl is set only when there is a format code. An empty groupDot falls back to ext, two
        // particular values are swapped for decoded replacements, and the URL is a decoded prefix,
        // the format code with a decoded substring removed, a dot, and that extension.
        if(formatCode.isNotEmpty()) {
            if (groupDot == "") groupDot = ext
            if (groupDot == LogSubscriber.decodeText("")) {
                groupDot = LogSubscriber.decodeText("")
            } else if (groupDot == LogSubscriber.decodeText("")) {
                groupDot = LogSubscriber.decodeText("")
            }
            imgUrl = LogSubscriber.decodeText("") +
                    formatCode.replace(LogSubscriber.decodeText(""), "") + "." + groupDot
        }
    }
}

/**
 * A new bitmap is returned with filtering on and the source is left as it is. At 90 or 270
 * degrees, width and height swap.
 */
fun rotateBitmap(source: Bitmap, angle: Int): Bitmap {
    val matrix = Matrix().apply { postRotate(angle.toFloat()) }
    return Bitmap.createBitmap(source, 0, 0,
        source.width, source.height, matrix, true)
}

fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(WrApplication.appContext, id)

/**
 * Returns null for a missing path. Branches that return null do not fall through to the icon
 * fallback.
 */
fun getThumbnail(path:String, fileType:String): Bitmap? {
    if (!File(path).exists()) {
        return null
    }
    when (fileType) {
        LogSubscriber.decodeText("") -> {
            val drawable = getApkIcon(path) ?: return null
            // The APK icon is used only when it has positive intrinsic dimensions, since toBitmap
            // sizes the bitmap from them.
            if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                return drawable.toBitmap()
            }
            return null
        }
        LogSubscriber.decodeText(""), LogSubscriber.decodeText(""),
        LogSubscriber.decodeText(""), LogSubscriber.decodeText("") -> {
            // inSampleSize 2 halves each side, so a 4000x3000 photo decodes as 2000x1500.
            val bitmap: Bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { 
                inSampleSize = 2
            }) ?: return null
            val exifInterface = ExifInterface(path)
            // Only the three pure rotations are applied. Flipped, transposed and unknown
            // orientations return the decoded bitmap unrotated.
            return when(exifInterface.getAttributeInt(LogSubscriber.decodeText(""),
                ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180)
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270)
                else -> bitmap
            }
        }
        LogSubscriber.decodeText("") -> return getVideoThumbnail(path)
    }
    // Every type not matched above gets the bitmap of its icon resource, chosen by getFileIconRes.
    return getDrawable(fileType.getFileIconRes())?.toBitmap()
}
