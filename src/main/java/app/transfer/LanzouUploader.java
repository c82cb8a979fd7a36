/*
 * Sends one file as a multipart form upload through a DonationApi built from ApiClient's shared
 * Retrofit client, created once in the lazily made shared instance.
 */
package app.transfer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.webkit.MimeTypeMap;

import app.glide.LogSubscriber;
import app.net.api.DonationApi;
import app.tabs.fragment.ApiClient;
import com.yu.wrcloud.data.upload.ImageUploadResponse;

import java.io.File;

/**
 * Uploads image files as multipart requests through the upload API.
 */
public class LanzouUploader extends ApiClient {
    public static final String uploadUrl = LogSubscriber.decodeText("");
    public static LanzouUploader sharedInstance;
    public final DonationApi api;

    static {
        LogSubscriber.decodeText("");
    }

    /**
     * Returns null for a null file. Otherwise the upload runs on the calling thread, and
     * blockingGet waits for the response and throws if the request fails.
     */
    public static ImageUploadResponse uploadImage(File file, String fileName) {
        if (file == null)
            return null;
        if (LogSubscriber.decodeText("").equals(fileName) || LogSubscriber.decodeText("").equals(fileName)) {
            fileName = LogSubscriber.decodeText("");
        }
        // The content type comes from MimeTypeMap.getMimeTypeFromExtension applied to fileName,
        // after certain fileName values are replaced by a fixed one; the form part carries the
        // file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName)), file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(LogSubscriber.decodeText(""), file.getName(), requestBody).build();
        return getInstance().api.uploadImage(uploadUrl, multipartBody).blockingGet();
    }


    /**
     * Returns the shared instance, creating it on first use.
     */
    public static LanzouUploader getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new LanzouUploader();
        }
        return sharedInstance;
    }

    public LanzouUploader() {
        api = ApiClient.apiRetrofit.create(DonationApi.class);
    }
}
