package app.net.api;

import I1I1Ill1lI.lII1llIlllI1II11_2;
import I1I1Ill1lI.lllll1lI1lIIll1ll_2;

import II11lI1l1lI.l11llIlIl1I1_2;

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
    lllll1lI1lIIll1ll_2<Integer> fetchVersionCode();

    /**
     * Has no relative path, so each request goes to the URL passed as url.
     */
    @POST
    lllll1lI1lIIll1ll_2<ImageUploadResponse> uploadImage(@Url String url, @Body l11llIlIl1I1_2 body);

    @GET("donation.php")
    Call<List<Donation>> fetchDonations(@Query("page") int page);

    /**
     * Same endpoint and page query as fetchDonations, returned through a different wrapper type
     * than Call.
     */
    @GET("donation.php")
    lII1llIlllI1II11_2<List<Donation>> observeDonations(@Query("page") int page);

    /**
     * Form encoding puts code in the request body, not the query string.
     */
    @FormUrlEncoded
    @POST("update/update.php")
    lII1llIlllI1II11_2<UpdateResponse> checkUpdate(@Field("code") long code);
}
