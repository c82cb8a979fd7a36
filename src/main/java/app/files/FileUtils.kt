package app.files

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
import utils.getApkIcon

val mediaDocumentsAuthority = I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
val externalStorageAuthority = I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
val downloadsAuthority = I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
val fileNamePattern = I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")

fun Uri.getDataColumn(): String? {
    if (scheme == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")) {
        return path
    }
    val context = WrApplication.appContext
    context.contentResolver.query(this, null, null, null, null)?.let {
        if (it.count > 0) {
            it.moveToFirst()
            return it.getString(it.getColumnIndexOrThrow(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")))
        }
        it.close()
    }
    return null
}

fun Long.formatFileSize(): String {
    val format = DecimalFormat(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))
    return when {
        this < 1024L -> toString()
        this < 1048576L ->
            format.format(this / 1024.0f) + I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
        this < 1073741824L ->
            format.format(this / 1048576.0f) + I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
        else -> format.format(this / 1073741824.0f) + I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
    }
}

// Icon drawable resource id for a file extension
fun String?.getFileIconRes(): Int {
    return when(this?.lowercase()) {
        null -> 2131230896
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230879
        "" -> 2131230896
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230833
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230883
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230837
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230907
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230931
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230834
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230836
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230885
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230892
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230898
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230899
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230902
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230903
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230904
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230910
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230911
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230923
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230924
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230926
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230837
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230933
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230934
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230891
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230936
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230937
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230885
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230838
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230899
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230903
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230904
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230905
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230901
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> 2131230899
        else -> 2131230894
    }
}

fun String.isImageFile(): Boolean {
    return this == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") ||
           this == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") ||
           this == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") ||
           this == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") ||
           this == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
}

fun getPath2(uri: Uri?): String? {
    if(uri == null) return null
    if (I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("").equals(uri.scheme, ignoreCase = true)) {
        return uri.path
    }
    try {
        when(uri.authority) {
            mediaDocumentsAuthority -> {
                val docId = DocumentsContract.getDocumentId(uri)?:return null
                val split = docId.split(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))
                val contentUri = when(split[0]) {
                    I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))
                }
                val selection = I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
                val selectionArgs = arrayOf(split[1])
                WrApplication.appContext.contentResolver.query(contentUri, null, selection, selectionArgs, null)?.let {
                    if(it.moveToFirst()) {
                        return it.getString(it.getColumnIndexOrThrow(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")))
                    }
                    it.close()
                }
                return null
            }
            externalStorageAuthority -> {
                val docId = DocumentsContractCompat.getDocumentId(uri)?:return null
                val split = docId.split(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))
                val type = split[0]
                return if(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("").equals(type, ignoreCase = true))
                    Environment.getExternalStorageDirectory().path + "/" + split[1] else null
            }
            downloadsAuthority -> {
                val id = DocumentsContractCompat.getDocumentId(uri) ?: return null
                val ids = id.split(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))
                if(ids.size>1) {
                    val name = DocumentFile.fromSingleUri(WrApplication.appContext, uri)?.name ?: return null
                    return uri.copyToCache("", if(hasFileExtension(name)) ""
                    else I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))!!.path
                }
                val cursor = WrApplication.appContext.contentResolver.query(uri,null,null,null,null)?:return null
                if (cursor.count == 0) {
                    cursor.close()
                    return null
                }
                cursor.moveToFirst()
                val fileName = cursor.getString(cursor.getColumnIndexOrThrow(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")))
                cursor.close()
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path+"/"+fileName
            }
            else -> return uri.getDataColumn()
        }
    }catch (e:Exception) {
        val name = DocumentFile.fromSingleUri(WrApplication.appContext, uri)?.name ?: uri.getFileName()
        return uri.copyToCache("", if(hasFileExtension(name)) ""
        else I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))!!.path
    }
}

fun Uri.getFileName(): String {
    var result = ""
    val context = WrApplication.appContext
    if (scheme == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")) {
        result = lastPathSegment ?: return result
    } else {
        context.contentResolver.query(this, null, null, null, null)?.also {
            if (it.count>0) {
                it.moveToFirst()
                result = it.getString(it.getColumnIndexOrThrow(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")))
            }
            it.close()
        }
    }
    if (result.isEmpty()) {
        result = System.currentTimeMillis().toString()
    }
    return result
}

fun File.compressImage(fileType: String): File {
    val hasMappedExtension = fileType == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
    val isPng = fileType == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
    val context = WrApplication.appContext
    val randomSuffix = Random(1000).nextInt()
    val f = File(context.externalCacheDir!!.path+ '/' +System.currentTimeMillis()+randomSuffix+'.'+
            when {
                hasMappedExtension -> I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
                isPng -> I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
                else -> fileType
            })

    val bitmap = getThumbnail(path,fileType)?:throw NullPointerException(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))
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

private fun File.resolveChild(name: String): File {
    val child = File(this, File(name).name)
    if (child.canonicalFile.parentFile != canonicalFile) {
        throw IOException("Invalid file name: $name")
    }
    return child
}

fun Uri.copyToCache(folderName:String, fileType:String): File? {
    val context = WrApplication.appContext
    val filePath = context.externalCacheDir!!.path + "/" + folderName
    val targetFolder = File(filePath)
    if (!targetFolder.exists()) targetFolder.mkdir()
    var result: File? = null
    if (scheme == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")) {
        val file = targetFolder.resolveChild(lastPathSegment + fileType)
        val fileDescriptor = context.contentResolver.openFileDescriptor(this,
            I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))?.fileDescriptor
        if (fileDescriptor != null) {
            val inputStream = FileInputStream(fileDescriptor)
            val outputStream = FileOutputStream(file)
            inputStream.copyTo(outputStream)
            inputStream.close()
            outputStream.flush()
            outputStream.close()
            result = file
        }
    } else {
        val name = DocumentFile.fromSingleUri(context, this)?.name ?: getFileName()
        val file = targetFolder.resolveChild(name + fileType)
        val descriptor = context.contentResolver.openAssetFileDescriptor(
            this, I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))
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
        MediaMetadataRetriever().apply { setDataSource(path) }.getFrameAtTime(0L)
    }catch (e:Exception){
        null
    }
}

fun LanzouFile.parseFileName() {
    val result = Regex(fileNamePattern).find(nameAll)
    if (result != null) {
        val fileName = result.groupValues[1]
        val formatCode = result.groupValues[2]
        val extra = result.groupValues[3]
        var groupDot = result.groupValues[4].replace(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""), "")
        val ext = result.groupValues[5].replace(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""), "")
        if(extra.isNotEmpty()) {
            val index1 = extra.indexOf(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))
            val index2 = extra.indexOf(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""))
            val index3 = extra.indexOf(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""), index2 + 1)
            if (index1 != -1) size = extra.substring(index1 + 1, index2)
            if (index2 != -1) fid = extra.substring(index2 + 1, index3)
            if (index3 != -1) {
                val cut = extra.substring(index3 + 1)
                if (cut.isNotEmpty()) {
                    arg = cut
                }
            }
        }
        if(groupDot==I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")) return
        
        if(groupDot.isNotEmpty() && MimeTypeMap.getSingleton()
                .hasExtension(groupDot)) {
            extension = groupDot
            nameAll = "$fileName.$groupDot"
        }else nameAll = "$fileName.$ext"
        
        if(formatCode.isNotEmpty()) {
            if (groupDot == "") groupDot = ext
            if (groupDot == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")) {
                groupDot = I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
            } else if (groupDot == I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")) {
                groupDot = I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("")
            }
            imgUrl = I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") +
                    formatCode.replace(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""), "") + "." + groupDot
        }
    }
}

fun rotateBitmap(source: Bitmap, angle: Int): Bitmap {
    val matrix = Matrix().apply { postRotate(angle.toFloat()) }
    return Bitmap.createBitmap(source, 0, 0,
        source.width, source.height, matrix, true)
}

fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(WrApplication.appContext, id)

fun getThumbnail(path:String, fileType:String): Bitmap? {
    if (!File(path).exists()) {
        return null
    }
    when (fileType) {
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> {
            val drawable = getApkIcon(path) ?: return null
            if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                return drawable.toBitmap()
            }
            return null
        }
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""), I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""),
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""), I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> {
            val bitmap: Bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { 
                inSampleSize = 2
            })
            val exifInterface = ExifInterface(path)
            return when(exifInterface.getAttributeInt(I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111(""),
                ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180)
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270)
                else -> bitmap
            }
        }
        I1llIllll1I1.II11lllIIllI_2.llIl1IlI1Ill111("") -> return getVideoThumbnail(path)
    }
    return getDrawable(fileType.getFileIconRes())?.toBitmap()
}
