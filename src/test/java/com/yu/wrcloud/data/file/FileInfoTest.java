/*
 * Round-trips a FileInfo through a Parcel and its CREATOR and checks each field, including the
 * type given to the constructor.
 */
package com.yu.wrcloud.data.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under the plain platform Application instead of the one robolectric.properties names, so
 * the app's own startup does not run for this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileInfoTest {

    /** The chooser hands picked files to the upload screen as a Parcelable list: every field must come back. */
    @Test
    public void pickedFileSurvivesTheParcel() {
        // The constructor argument sets the type, which comes back as 1 from getType after the
        // round trip.
        FileInfo info = new FileInfo(1);
        info.setId(42L);
        info.setFileName("a.txt");
        info.setUri(Uri.parse("content://media/external/file/42"));
        info.setFilePath("/sdcard/a.txt");
        info.setFileLength(1234L);
        info.setFileDesc("1.2 KB");
        info.setExtension("txt");
        info.setSelect(true);

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds to the start so that the creator reads the fields from where writeToParcel
        // began.
        parcel.setDataPosition(0);
        FileInfo back = FileInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(42L, back.getId());
        assertEquals("a.txt", back.getFileName());
        assertEquals(info.getUri(), back.getUri());
        assertEquals("/sdcard/a.txt", back.getFilePath());
        assertEquals(1234L, back.getFileLength());
        assertEquals("1.2 KB", back.getFileDesc());
        assertEquals("txt", back.getExtension());
        assertEquals(1, back.getType());
        assertTrue(back.isSelect());
    }
}
