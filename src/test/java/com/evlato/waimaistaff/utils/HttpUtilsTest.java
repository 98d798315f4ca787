/*
 * Tests three HttpUtils request paths against the test backend. The callback path splits replies
 * into success and failure by their error field. The Retrofit path returns the parsed
 * StaffResponse, and multipart uploads send a photo file. Each test logs in as the staff kind it
 * needs, except for the check made before login.
 */
package com.evlato.waimaistaff.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.listener.HttpRequestCallback;
import com.evlato.waimaistaff.model.StaffResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

public class HttpUtilsTest extends AppTestCase {

    /** What a callback was handed: the response on success, or the failure code and message. */
    private static class Result implements HttpRequestCallback {
        /**
         * The fields stay null until a callback runs, and the tests wait on that.
         */
        StaffResponse response;
        Integer code;
        String message;

        @Override
        public void onSuccess(StaffResponse resp) {
            response = resp;
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            this.code = code;
            message = errorMsg;
        }
    }

    private static StaffResponse upload(String api, String data) throws Exception {
        // Writes a seven-byte file that starts with the PNG signature into the cache directory.
        // Each call writes it afresh.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // A one-element array lets the anonymous callback hand its result out, since it can only
        // write through a final local's elements.
        final StaffResponse[] result = new StaffResponse[1];
        HttpUtils.requestFileData(api, data, photo, new BaseHttpRequestCallback<StaffResponse>() {
            @Override
            protected void onSuccess(StaffResponse r) {
                result[0] = r;
            }
        });
        // Only onSuccess is overridden, so a failed upload never fills the slot.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void errorZeroReachesOnSuccessAndAnyOtherErrorOnFailure() throws Exception {
        Result anonymous = new Result();
        // Called before login, so the backend answers with a non-zero error. That reply reaches
        // onFailure with code -220 and its message.
        HttpUtils.httpRequest("staff/account/index", "{}", anonymous);
        waitFor(() -> anonymous.code != null);
        assertEquals(-220, (int) anonymous.code);
        assertEquals("请先登录", anonymous.message);

        login(PAOTUI);
        Result staff = new Result();
        HttpUtils.httpRequest("staff/account/index", "{}", staff);
        waitFor(() -> staff.response != null);
        assertEquals("张三", staff.response.data.name);
    }

    @Test
    public void retrofitPathReturnsTheParsedResponse() throws Exception {
        login(HOUSE);
        StaffResponse r = HttpUtils.requestData("staff/account/index", "{}").execute().body();
        assertEquals("0", r.error);
        assertEquals("house", r.data.from);
        assertEquals("李四", r.data.name);
    }

    @Test
    public void uploadsCarryTheFaceOrForVerifyThePhotoPart() throws Exception {
        login(WEIXIU);
        // The face upload sends no JSON data, only the photo. The account's face path is then read
        // back to check it.
        assertEquals("0", upload("staff/account/update_face", null).error);
        String face = HttpUtils.requestData("staff/account/index", "{}").execute().body().data.face;
        assertTrue(face, face.contains("/upload/face_"));

        StaffResponse verify = upload("staff/account/verify", "{\"id_name\":\"王五\",\"id_number\":\"340104199001011234\"}");
        assertEquals(verify.message, "0", verify.error);
        assertEquals("0", HttpUtils.requestData("staff/account/index", "{}").execute().body().data.verify.verify);
    }
}
