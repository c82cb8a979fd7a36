/*
 * Writes a LanzouFile with every setter given a distinct value into a Parcel and rebuilds it
 * through CREATOR. Distinct values mean a field read back into the wrong slot gives a different
 * copy.
 */
package com.yu.wrcloud.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Screens hand files to each other in bundles: every field must come back as it went in.
@RunWith(RobolectricTestRunner.class)
public class LanzouFileTest {

    @Test
    public void parcelKeepsEveryField() {
        LanzouFile file = new LanzouFile();
        file.setUid(7L);
        file.setName("report");
        file.setNameAll("report.pdf");
        file.setFolderId(11L);
        file.setFileId(12L);
        file.setParentId(13L);
        file.setFid("fid");
        file.setExtension("pdf");
        file.setFileIcon(3);
        file.setTime("today");
        file.setSize("1 M");
        file.setDownloadCount(4);
        file.setDescribe("notes");
        file.setSelect(1);
        file.setProgress(50);
        file.setCurrent(512L);
        file.setLength(1024L);
        file.setState("paused");
        file.setTransmission(true);
        file.setImgUrl("img");
        file.setArg("arg");

        Parcel parcel = Parcel.obtain();
        file.writeToParcel(parcel, 0);
        // Reading starts at the current position, which sits at the end of the written data after
        // writeToParcel; without rewinding to 0 the creator would read nothing that was written.
        parcel.setDataPosition(0);
        LanzouFile copy = LanzouFile.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The toString comparison covers whatever toString prints, and the typed asserts below
        // check the boxed ids, the long length and the boolean flag directly.
        assertEquals(file.toString(), copy.toString());
        assertEquals(Long.valueOf(12L), copy.getFileId());
        assertEquals(Long.valueOf(11L), copy.getFolderId());
        assertEquals("report.pdf", copy.getNameAll());
        assertEquals(1024L, copy.getLength());
        assertTrue(copy.isTransmission());
    }
}
