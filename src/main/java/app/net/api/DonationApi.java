package app.net.api;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import okhttp3.MultipartBody;

import com.yu.wrcloud.data.UpdateResponse;
import com.yu.wrcloud.data.donation.Donation;
import com.yu.wrcloud.data.upload.ImageUploadResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit endpoints of the app's own backend: version code, donations,
 * image upload and update check.
 */
public interface DonationApi {
    @GET("core.php")
    Single<Integer> fetchVersionCode();

    /**
     * Has no relative path, so each request goes to the URL passed as url.
     */
    @POST
    Single<ImageUploadResponse> uploadImage(@Url String url, @Body MultipartBody body);

    @GET("donation.php")
    Call<List<Donation>> fetchDonations(@Query("page") int page);

    /**
     * Same endpoint and page query as fetchDonations, returned through a different wrapper type
     * than Call.
     */
    @GET("donation.php")
    Observable<List<Donation>> observeDonations(@Query("page") int page);

    /**
     * Form encoding puts code in the request body, not the query string.
     */
    @FormUrlEncoded
    @POST("update/update.php")
    Observable<UpdateResponse> checkUpdate(@Field("code") long code);

    // checkUpdate under the names other classes call it by: the same request.
    @FormUrlEncoded
    @POST("update/update.php")
    Observable<UpdateResponse> checkVersion(@Field("code") long code);

    @FormUrlEncoded
    @POST("update/update.php")
    Observable<UpdateResponse> loadFolder(@Field("code") long code);
}
