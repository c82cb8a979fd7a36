package app.cache;

import java.io.File;

/** Makes sure a cache folder exists. */
public final class CacheDirs {
    private CacheDirs() {
    }

    public static boolean create(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
