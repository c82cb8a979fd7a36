/*
 * Declares Retrofit calls to a cloud-drive backend; Retrofit generates the implementation, and
 * each method returns an RxJava Single or Observable that sends its request when subscribed. Most
 * calls post form fields to doupload.php, and the caller's integer "task" field picks the
 * operation, since no task number is fixed here. Relative paths resolve against the Retrofit base
 * URL, while calls taking a @Url parameter use the URL passed in.
 */
package app.net.api;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.yu.wrcloud.data.LanzouFileGroup;
import com.yu.wrcloud.data.LanzouFileResponse;
import com.yu.wrcloud.data.LanzouFolderResponse;
import com.yu.wrcloud.data.LanzouRealUrl;
import com.yu.wrcloud.data.LanzouResponse;
import com.yu.wrcloud.data.LanzouUploadResponse;
import com.yu.wrcloud.data.LanzouUrlResponse;
import com.yu.wrcloud.data.login.LoginFromState;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit endpoints of the Lanzou cloud drive; most operations post to
 * doupload.php and are selected by the "task" field.
 */
public interface LanzouService {
    /**
     * The cookie travels as a Cookie header and each map entry becomes a form field; the Response
     * wrapper keeps the status and headers readable next to the parsed body.
     */
    @FormUrlEncoded
    @POST("mlogin.php")
    Observable<Response<LoginFromState>> loginWithCookie(@Header("Cookie") String cookie, @FieldMap Map<String, String> map);

    /**
     * Returns the unparsed page body inside its Response, so the caller can read both the page and
     * its headers.
     */
    @GET("mlogin.php")
    Observable<Response<ResponseBody>> fetchLoginPage();

    @FormUrlEncoded
    @POST("doupload.php")
    Single<LanzouResponse> createFolder(@Field("task") int id, @Field("folder_id") long folderId, @Field("folder_name") String name, @Field("folder_description") String description);

    /**
     * Every map entry is sent as a form field, so the map itself must hold the task entry;
     * Retrofit rejects null keys or values here.
     */
    @FormUrlEncoded
    @POST("doupload.php")
    Single<LanzouResponse> updateFolder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("doupload.php")
    Observable<LanzouResponse> submitTask(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("doupload.php")
    Single<LanzouResponse> getShareInfo(@Field("task") int id, @Field("file_id") long fileId);

    @FormUrlEncoded
    @POST("doupload.php")
    Observable<LanzouFileResponse> listFiles(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("doupload.php")
    Single<LanzouResponse> moveFile(@Field("task") int id, @Field("file_id") long fileId, @Field("folder_id") long folderId);

    @FormUrlEncoded
    @POST("doupload.php")
    Observable<LanzouFolderResponse> listFolders(@Field("task") int id);

    @FormUrlEncoded
    @POST("doupload.php")
    Single<LanzouResponse> setFileDescription(@Field("task") int id, @Field("file_id") long fileId, @Field("desc") String description);

    /**
     * The visibility flag goes in "shows" and the password in "shownames".
     */
    @FormUrlEncoded
    @POST("doupload.php")
    Single<LanzouResponse> updateSharePassword(@Field("task") int id, @Field("file_id") long fileId, @Field("shows") int show, @Field("shownames") String password);

    /**
     * The empty path means the per-call url is the whole target.
     */
    @POST()
    Observable<LanzouFileGroup> uploadFileChunk(@Url String url, @Body FormBody body);

    /**
     * Not form-encoded: the caller's RequestBody is sent as built, with its own content type.
     */
    @POST("fileup.php")
    Observable<LanzouUploadResponse> uploadFile(@Body RequestBody param);

    @FormUrlEncoded
    @POST("doupload.php")
    Single<LanzouUrlResponse> fetchFolderUrl(@Field("task") int id, @Field("folder_id") Long folderId);

    @FormUrlEncoded
    @POST("doupload.php")
    Single<LanzouUrlResponse> fetchFileUrl(@Field("task") int id, @Field("file_id") Long fileId);

    /**
     * The target URL and the Referer header are both given per call.
     */
    @POST()
    Single<LanzouRealUrl> fetchRealUrl(@Url String url, @Header("Referer") String referer, @Body RequestBody param);
}
