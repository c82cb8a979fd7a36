/*
 * Parses a canned lanzou listing JSON with Retrofit's Gson converter, the way a network reply
 * would be read, and checks that the status and the two entries come out on LanzouFileResponse and
 * LanzouFile. The checks show how keys map to getters: zt is the status, text is the file list,
 * icon is the extension, id is the file id and downs is the download count.
 */
package com.yu.wrcloud.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class LanzouFileResponseTest {

    @Test
    @SuppressWarnings("unchecked")
    public void listingResponseIsParsedIntoFiles() throws Exception {
        // The second entry has no onof or is_newd keys; Gson leaves fields for absent keys at
        // their defaults, so that entry still parses and only its id and size are checked.
        String json = "{\"zt\":1,\"info\":\"sucess\",\"text\":[" +
                "{\"icon\":\"apk\",\"id\":123,\"name_all\":\"app.apk\",\"name\":\"app.apk\",\"size\":\"2.0 M\"," +
                "\"time\":\"3 天前\",\"downs\":7,\"onof\":\"0\",\"is_newd\":\"https://x\"}," +
                "{\"icon\":\"zip\",\"id\":456,\"name_all\":\"b.zip\",\"name\":\"b.zip\",\"size\":\"10 K\"," +
                "\"time\":\"2026-12-01\",\"downs\":0}]}";
        ResponseBody body = ResponseBody.create(MediaType.get("application/json"), json);

        // The converter comes straight from the factory with no annotations and no Retrofit
        // instance, so no HTTP call is made; the factory's converter is typed as returning an
        // unknown type, hence the cast and the unchecked warning.
        LanzouFileResponse response = (LanzouFileResponse) GsonConverterFactory.create()
                .responseBodyConverter(LanzouFileResponse.class, new java.lang.annotation.Annotation[0], null)
                .convert(body);

        assertEquals(1, response.getStatus());
        List<LanzouFile> files = response.getLanzouFiles();
        assertEquals(2, files.size());
        LanzouFile first = files.get(0);
        assertEquals("app.apk", first.getName());
        assertEquals("app.apk", first.getName_all());
        // The JSON number 123 is read back as a boxed Long.
        assertEquals(Long.valueOf(123), first.getFileId());
        assertEquals("apk", first.getExtension());
        assertEquals("2.0 M", first.getSize());
        assertEquals("3 天前", first.getTime());
        assertEquals(7, first.getDownload_count());
        assertEquals(Long.valueOf(456), files.get(1).getFileId());
        assertEquals("10 K", files.get(1).getSize());
    }
}
