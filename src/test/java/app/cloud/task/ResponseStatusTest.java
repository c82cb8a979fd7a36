/*
 * Feeds Gson-parsed JSON responses to the static mappers and predicates of CloudTaskMapper and
 * ActionDispatcher, and checks what each does with an accepted status of 1, a refused status of 0,
 * and the values 0 and 2 of a switch that sets WrApplication.isAppReady.
 */
package app.cloud.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.data.LanzouFolderResponse;
import com.yu.wrcloud.data.LanzouResponse;
import com.yu.wrcloud.data.LanzouUploadResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// How the task classes turn a server response's status ("zt") into a result or an error.
@RunWith(RobolectricTestRunner.class)
public class ResponseStatusTest {
    private final Gson gson = new Gson();

    /**
     * Builds an upload response with the given status, info "quota" and one file of id 5, so the
     * info can be looked for in error messages.
     */
    private LanzouUploadResponse upload(int status) {
        return gson.fromJson("{\"zt\":" + status + ",\"info\":\"quota\",\"text\":[{\"id\":5,\"name_all\":\"a.txt\"}]}",
                LanzouUploadResponse.class);
    }

    @Test
    public void uploadGivesItsFirstFileOnlyWhenAccepted() throws Throwable {
        // Status 1 yields the first listed file, id 5. Status 0 yields an error whose message only
        // has to end with the info, so a prefix is allowed.
        LanzouUploadResponse.LanzouUploadInfo info = ((Single<LanzouUploadResponse.LanzouUploadInfo>)
                CloudTaskMapper.UPLOAD_RESULT.apply(upload(1))).blockingGet();
        assertEquals(Long.valueOf(5L), info.getId());
        ((Single<?>) CloudTaskMapper.UPLOAD_RESULT.apply(upload(0))).test()
                .assertError(e -> e.getMessage().endsWith("quota"));

        ((Observable<?>) ActionDispatcher.MAP_UPLOAD.apply(upload(1))).test().assertValueCount(1);
        ((Observable<?>) ActionDispatcher.MAP_UPLOAD.apply(upload(0))).test()
                .assertError(e -> e.getMessage().endsWith("quota"));
    }

    @Test
    public void refusedResponseStopsTheChainWithItsInfo() throws Throwable {
        assertTrue(ActionDispatcher.CHECK_STATUS.test(gson.fromJson("{\"zt\":1}", LanzouResponse.class)));
        // For status 0 CHECK_STATUS throws instead of returning false, and the info is the whole
        // message.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> ActionDispatcher.CHECK_STATUS
                .test(gson.fromJson("{\"zt\":0,\"info\":\"gone\"}", LanzouResponse.class)));
        assertEquals("gone", e.getMessage());
    }

    @Test
    public void versionSwitchMarksTheAppReadyOnlyOnZero() throws Throwable {
        // RESERVED_18 returns true for 0 and sets WrApplication.isAppReady.
        assertTrue(CloudTaskMapper.RESERVED_18.test(0));
        assertTrue(WrApplication.isAppReady);
        // Running 0 first makes the false asserted after 2 a real change rather than the field's
        // starting value.
        CloudTaskMapper.RESERVED_18.test(2);
        assertEquals(false, WrApplication.isAppReady);
    }
}
