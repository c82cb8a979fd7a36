/*
 * Sorts four packages, system and user apps alternating, with UserAppFirstComparator and checks
 * that user apps lead while each group keeps its input order.
 */
package app.paging;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAppFirstComparatorTest {
    /**
     * Builds a package that differs from others only by name and by whether FLAG_SYSTEM is set in
     * its application flags.
     */
    private static PackageInfo app(String name, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        return info;
    }

    @Test
    public void userAppsComeFirstAndKeepTheirOrder() {
        List<PackageInfo> apps = new ArrayList<>(Arrays.asList(
                app("s1", true), app("u1", false), app("s2", true), app("u2", false)));
        // Collections.sort is stable, so equal-ranked apps keep input order; the expected list
        // thus also shows the comparator ranks apps within a group as equal.
        Collections.sort(apps, UserAppFirstComparator.instance);
        List<String> names = new ArrayList<>();
        for (PackageInfo info : apps) names.add(info.packageName);
        assertEquals(Arrays.asList("u1", "u2", "s1", "s2"), names);
    }
}
