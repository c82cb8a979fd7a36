/*
 * Checks what LanzouService and DonationApi send and how their replies parse, without a network.
 * create builds a Retrofit client whose OkHttp interceptor stores each request in sent and answers
 * with status 200 and the current answer JSON. Each test sets answer, calls a method, and blocks
 * on the RxJava or Call result. It then reads the last request's path, headers or form body
 * through last and form, and checks getters on the parsed model. The interceptor reads answer each
 * time it runs, so a test can change it between calls.
 */
package app.net.api;

import static org.junit.Assert.assertEquals;

import com.yu.wrcloud.data.LanzouFileGroup;
import com.yu.wrcloud.data.LanzouFolderResponse;
import com.yu.wrcloud.data.LanzouRealUrl;
import com.yu.wrcloud.data.LanzouResponse;
import com.yu.wrcloud.data.LanzouUploadResponse;
import com.yu.wrcloud.data.LanzouUrlResponse;
import com.yu.wrcloud.data.UpdateResponse;
import com.yu.wrcloud.data.donation.Donation;
import com.yu.wrcloud.data.login.LoginFromState;
import com.yu.wrcloud.data.upload.ImageUploadResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The requests the Retrofit interfaces build (no server: an interceptor keeps each request and answers it). */
public class LanzouServiceTest {
    /**
     * Every request that passes the interceptor is kept in order. JUnit makes a new instance for
     * each test, so the list starts empty in each one.
     */
    private final List<Request> sent = new ArrayList<>();
    /**
     * The reply body is read whenever a request is answered, and "{}" is used until a test sets
     * its own.
     */
    private String answer = "{}";

    private <T> T create(Class<T> type) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), answer)).build();
        }).build();
        // The Gson converter parses the replies, and the RxJava3 adapter lets interface methods
        // return Single or Observable. Methods returning Call, such as fetchDonations, work
        // without it.
        return new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(type);
    }

    private Request last() {
        // Callers use this only after at least one request has been sent.
        return sent.get(sent.size() - 1);
    }

    private String form() throws IOException {
        Buffer buffer = new Buffer();
        // form is only called after requests that carry a body. Writing the body into a Buffer
        // gives back the exact encoded form text.
        last().body().writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void folderCallsPostTheirTaskNumberAndFields() throws IOException {
        LanzouService api = create(LanzouService.class);
        answer = "{\"zt\":1,\"info\":\"made\",\"text\":\"12\"}";
        LanzouResponse made = api.createFolder(4, 7L, "docs", "mine").blockingGet();
        assertEquals("/doupload.php", last().url().encodedPath());
        // The expected string fixes the order of the fields as well as their values and encoding.
        assertEquals("task=4&folder_id=7&folder_name=docs&folder_description=mine", form());
        // The reply's zt field is read through getStatus, and text through getText.
        assertEquals(1, made.getStatus());
        assertEquals("made", made.getInfo());
        assertEquals("12", made.getText());

        answer = "{\"zt\":1,\"info\":[{\"folder_id\":3,\"folder_name\":\"pics\"}]}";
        // listFolders returns an Observable, so blockingFirst takes its one reply. Its info array
        // maps folder_id and folder_name.
        LanzouFolderResponse folders = api.listFolders(19).blockingFirst();
        assertEquals("task=19", form());
        assertEquals(3L, folders.getInfo().get(0).getFolderId());
        assertEquals("pics", folders.getInfo().get(0).getFolderName());
    }

    @Test
    public void urlCallsLeaveANullFolderOutAndReadTheShareInfo() throws IOException {
        LanzouService api = create(LanzouService.class);
        answer = "{\"zt\":1,\"info\":{\"f_id\":\"i8\",\"is_newd\":\"https://h\",\"onof\":1,\"pwd\":\"ab\",\"des\":\"d\"}}";
        // A null folder id is left out of the form entirely, as Retrofit skips null field values,
        // so only the task is sent.
        api.fetchFolderUrl(18, null).blockingGet();
        assertEquals("task=18", form());
        LanzouUrlResponse.LanzouFileUrl url = api.fetchFileUrl(22, 5L).blockingGet().getInfo();
        assertEquals("task=22&file_id=5", form());
        // The share info maps f_id to getId, is_newd to getHost, onof to getHasPwd and pwd to
        // getPassword.
        assertEquals("i8", url.getId());
        assertEquals("https://h", url.getHost());
        assertEquals(1, url.getHasPwd());
        assertEquals("ab", url.getPassword());
    }

    @Test
    public void fileCallsPostTheirTaskNumberAndFields() throws IOException {
        LanzouService api = create(LanzouService.class);
        answer = "{\"zt\":1}";
        api.moveFile(20, 5L, 6L).blockingGet();
        assertEquals("task=20&file_id=5&folder_id=6", form());
        api.setFileDescription(11, 5L, "about").blockingGet();
        assertEquals("task=11&file_id=5&desc=about", form());
        api.updateSharePassword(23, 5L, 1, "pw").blockingGet();
        // The password update sends the flag as shows and the password as shownames.
        assertEquals("task=23&file_id=5&shows=1&shownames=pw", form());
        api.getShareInfo(12, 5L).blockingGet();
        assertEquals("task=12&file_id=5", form());
        // All of these file calls post to /doupload.php; only the last is checked here.
        assertEquals("/doupload.php", last().url().encodedPath());
    }

    @Test
    public void loginSendsTheCallersCookie() throws IOException {
        LanzouService api = create(LanzouService.class);
        answer = "{\"info\":\"in\"}";
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("uid", "1");
        // loginWithCookie emits a Retrofit Response wrapper, so the parsed state is read from its
        // body.
        LoginFromState state = api.loginWithCookie("ylogin=1", fields).blockingFirst().body();
        assertEquals("/mlogin.php", last().url().encodedPath());
        // The Cookie header carries exactly the string the caller passed, and the field map
        // becomes the form body.
        assertEquals("ylogin=1", last().header("Cookie"));
        assertEquals("uid=1", form());
        assertEquals("in", state.getInfo());
    }

    @Test
    public void realUrlGoesToTheCallersAddressWithItsReferer() {
        LanzouService api = create(LanzouService.class);
        answer = "{\"zt\":1,\"inf\":\"n\",\"url\":\"/f/1\"}";
        // The first argument is the full request address, and the path check shows it is used
        // instead of a base-relative path. The second argument becomes the Referer header.
        LanzouRealUrl real = api.fetchRealUrl("http://127.0.0.1/ajaxm.php", "http://127.0.0.1/s",
                new FormBody.Builder().add("sign", "x").build()).blockingGet();
        assertEquals("/ajaxm.php", last().url().encodedPath());
        assertEquals("http://127.0.0.1/s", last().header("Referer"));
        assertEquals(1, real.getStatus());
        assertEquals("/f/1", real.getUrl());
    }

    @Test
    public void uploadsReadTheFilesTheServerKept() {
        LanzouService api = create(LanzouService.class);
        answer = "{\"zt\":1,\"info\":\"ok\",\"text\":[{\"id\":9,\"f_id\":\"f9\",\"name_all\":\"a.txt\",\"size\":\"1 K\"}]}";
        // A body with a null media type is enough here; the call posts to /fileup.php.
        LanzouUploadResponse uploaded = api.uploadFile(RequestBody.create(null, "x")).blockingFirst();
        assertEquals("/fileup.php", last().url().encodedPath());
        // In this reply the id is a JSON number, read back as a Long, and name_all is read through
        // getName_all.
        assertEquals(Long.valueOf(9), uploaded.getFileInfo().get(0).getId());
        assertEquals("a.txt", uploaded.getFileInfo().get(0).getName_all());

        // In the chunk reply the id is a JSON string, read back as "2", and name_all is read
        // through getName.
        answer = "{\"zt\":1,\"text\":[{\"id\":\"2\",\"icon\":\"txt\",\"name_all\":\"b.txt\",\"size\":\"2 K\",\"time\":\"now\"}]}";
        // Like fetchRealUrl, the chunk upload goes to the address the caller gives, here ending in
        // /part.
        LanzouFileGroup group = api.uploadFileChunk("http://127.0.0.1/part", new FormBody.Builder().build()).blockingFirst();
        assertEquals("/part", last().url().encodedPath());
        assertEquals("b.txt", group.getFileInfo().get(0).getName());
        assertEquals("2", group.getFileInfo().get(0).getId());
    }

    @Test
    public void backendCallsSendCodeAndPageAndReadTheirModels() throws IOException {
        DonationApi api = create(DonationApi.class);
        answer = "{\"status\":\"1\",\"update\":{\"code\":43,\"name\":\"2.1\"}}";
        // The version check posts code=42 to /update/update.php and reads update.code back as 43.
        UpdateResponse update = api.checkVersion(42L).blockingFirst();
        assertEquals("/update/update.php", last().url().encodedPath());
        assertEquals("code=42", form());
        assertEquals(43L, update.getUpdate().getCode());

        answer = "[{\"name\":\"ann\",\"money\":\"5\"}]";
        // fetchDonations is a plain GET with a page query parameter, run synchronously through
        // execute, and its reply is a JSON array.
        List<Donation> donations = api.fetchDonations(2).execute().body();
        assertEquals("GET", last().method());
        assertEquals("2", last().url().queryParameter("page"));
        assertEquals("ann", donations.get(0).getName());
        assertEquals("5", donations.get(0).getMoney());

        answer = "{\"code\":200,\"data\":{\"url\":\"http://img/1.jpg\"}}";
        // The image upload goes to the caller's URL with a multipart form body, and the image
        // address is read from data.url.
        ImageUploadResponse image = api.uploadImage("http://127.0.0.1/img", new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("a", "b").build()).blockingGet();
        assertEquals("/img", last().url().encodedPath());
        assertEquals("http://img/1.jpg", image.getData().getUrl());
    }
}
