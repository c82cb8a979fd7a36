package app.paging

import android.content.pm.PackageManager
import com.yu.wrcloud.WrApplication
import com.yu.wrcloud.data.file.FileInfo
import kotlin.random.Random
import Il1IlII1I111.lllIl111lIlllIl1
import lIllI1II11II.II1l111Illlll1l111_2
import lIllI1II11II.lIII1I1IIll1I1_2
import lll111IIIl.lIl11I1lIl1IIll_2

class FileSearchPagingSource(
    private val query: String,
) : lIII1I1IIll1I1_2<Int, FileInfo>() {
    override fun llIl1IlI1Ill111(state: II1l111Illlll1l111_2<Int, FileInfo>): Int? {
        return 1
    }

    override suspend fun lII11IIlIll1I1IlI1(params: lIII1I1IIll1I1_2.IIlI11llIll1_2<Int>): lIII1I1IIll1I1_2.llIl1IlI1Ill111_2<Int, FileInfo> {
        return lllIl111lIlllIl1(lIl11I1lIl1IIll_2.llIl1IlI1Ill111)
        {
            val data = ArrayList<FileInfo>()
            val page = params.IIlI11llIll1() ?: 1
            if(page == 1) {
                val packageManager: PackageManager = WrApplication.appContext.packageManager
                val packages = packageManager.getInstalledPackages(0)
                for (pInfo in packages) {
                    val name = pInfo.applicationInfo.loadLabel(packageManager).toString()
                    if (name
                            .lowercase()
                            .contains(query, true)
                    ) {
                        val fileInfo = FileInfo()
                        fileInfo.fileName = name
                        fileInfo.id = pInfo.applicationInfo.uid.toLong()
                        data.add(fileInfo)
                    }
                }
            } else {
                // Pages beyond the first hold no entries
                Throwable("")
            }
            val nextPageNumber = if (page > 2) null else page + 1
            lIII1I1IIll1I1_2.llIl1IlI1Ill111_2.llIl1IlI1Ill111_3(data, null, nextPageNumber)
        }
    }
}
