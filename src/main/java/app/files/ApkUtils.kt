package app.files

import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import com.yu.wrcloud.WrApplication

/** Package info and icon of an APK file that is not installed, read through the PackageManager. */
object ApkUtils {
    @JvmStatic
    fun getPackageInfo(path: String): PackageInfo? {
        val info = WrApplication.appContext.packageManager.getPackageArchiveInfo(path, 0) ?: return null
        // The archive's own path, so that its label and icon load from it
        info.applicationInfo?.sourceDir = path
        info.applicationInfo?.publicSourceDir = path
        return info
    }

    @JvmStatic
    fun getApkIcon(path: String): Drawable? =
        getPackageInfo(path)?.applicationInfo?.loadIcon(WrApplication.appContext.packageManager)
}
