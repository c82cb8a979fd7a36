/*
 * Sorts packages whose application flags lack FLAG_SYSTEM ahead of system packages, through one
 * shared stateless instance.
 */
package app.paging;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Comparator;

public final class UserAppFirstComparator implements Comparator<PackageInfo> {
    static public final UserAppFirstComparator instance;

    static {
        instance = new UserAppFirstComparator();
    }

    @Override
    public int compare(PackageInfo a, PackageInfo b) {
        Boolean aIsUserApp = ((a.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
        Boolean bIsUserApp = ((b.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
        if (aIsUserApp && !bIsUserApp) {
            return -1;
        }
        // Reached only if a is not a user app or b is one: two of the same kind give 0, while a
        // system a against a user b gives 1.
        if (aIsUserApp || !bIsUserApp) {
            return 0;
        }
        return 1;
    }
}
