package app.paging

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import java.io.File
import java.util.Collections
import app.files.FileUtils
import app.types.FileType
import app.glide.LogSubscriber
import Il1IlII1I111.lllIl111lIlllIl1
import lIllI1II11II.II1l111Illlll1l111_2
import lIllI1II11II.lIII1I1IIll1I1_2
import lll111IIIl.lIl11I1lIl1IIll_2

class AppPagingSource(private val query: String?, private val files: List<FileInfo>) : lIII1I1IIll1I1_2<Int, FileInfo>() {
    override fun llIl1IlI1Ill111(state: II1l111Illlll1l111_2<Int, FileInfo>): Int? {
        return 1
    }

    override suspend fun lII11IIlIll1I1IlI1(params: lIII1I1IIll1I1_2.IIlI11llIll1_2<Int>): lIII1I1IIll1I1_2.llIl1IlI1Ill111_2<Int, FileInfo> {
        return lllIl111lIlllIl1(lIl11I1lIl1IIll_2.llIl1IlI1Ill111) {
            val data = ArrayList<FileInfo>()
            val page = params.IIlI11llIll1() ?: 1
            val packageManager: PackageManager = WrApplication.appContext.packageManager
            val itemsPerPage = 20
            val endIndex = page * itemsPerPage
            if(!::packages.isInitialized)
            {
                packages = packageManager.getInstalledPackages(0)
                if(packages.size>1)
                    Collections.sort(packages,UserAppFirstComparator.instance)
            }
            val listSize = packages.size
            val toIndex = if (endIndex > listSize) listSize else endIndex
            for (i in endIndex - itemsPerPage until toIndex) {
                val info = packages[i]
                val app = info.applicationInfo
                val name = app.loadLabel(packageManager).toString()
                if(query.isNullOrBlank()||name
                        .lowercase()
                        .contains(query.lowercase())
                ) {
                    val uid = app.uid.toLong()
                    var exist = false
                    var fileInfo = FileInfo()
                    if(files.isNotEmpty()){
                        for(file in files){
                            if(file.id == uid){
                                exist = true
                                fileInfo = file
                            }
                        }
                    }
                    if(exist){
                        data.add(fileInfo)
                    }else{
                        fileInfo.id = uid
                        fileInfo.fileName = name
                        fileInfo.fileIcon = app.loadIcon(packageManager)
                        val file = File(app.sourceDir)
                        val length =  file.length().toLong()
                        fileInfo.fileDesc =
                            info.versionName + LogSubscriber.decodeText("") + FileUtils.formatFileSize(
                                length
                            )
                        fileInfo.fileLength = length
                        fileInfo.filePath = file.path
                        fileInfo.extension = FileType.getExtension(file);
                        fileInfo.uri = Uri.parse(LogSubscriber.decodeText("") + app.sourceDir)
                        data.add(fileInfo)
                    }
                }
            }
            val nextPageNumber = if (toIndex >= listSize) null else page + 1
            lIII1I1IIll1I1_2.llIl1IlI1Ill111_2.llIl1IlI1Ill111_3(data, null, nextPageNumber)
        }
    }

    private lateinit var packages: List<PackageInfo>
}
