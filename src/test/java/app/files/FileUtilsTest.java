/*
 * Checks how FileUtils.formatFileSize scales byte counts and how getFileIconRes falls back for a
 * null or an unknown extension.
 */
package app.files;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Test
    public void sizeTextDividesByTheUnitOfItsRange() {
        // Values under 1024 print as they are. The others divide by the unit of their range: 1536
        // / 1024 = 1.5, 2,621,440 / 1,048,576 = 2.5, and 3 × 1,073,741,824 / 1,073,741,824 = 3,
        // with no decimals.
        assertEquals("1023", FileUtils.formatFileSize(1023L));
        assertEquals("1.5", FileUtils.formatFileSize(1536L));
        assertEquals("2.5", FileUtils.formatFileSize(2_621_440L));
        assertEquals("3", FileUtils.formatFileSize(3L * 1_073_741_824L));
    }

    @Test
    public void iconFallsBackForNoAndUnknownExtensions() {
        // Null gets a different resource from an unknown extension. "zzz" and "ZZZ" get the same
        // one, so the lookup ignores case.
        assertEquals(2131230896, FileUtils.getFileIconRes(null));
        assertEquals(2131230894, FileUtils.getFileIconRes("zzz"));
        assertEquals(2131230894, FileUtils.getFileIconRes("ZZZ"));
    }
}
