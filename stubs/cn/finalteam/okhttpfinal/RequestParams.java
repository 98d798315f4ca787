// Stand-in for OkHttpFinal 2.0.x cn.finalteam.okhttpfinal.RequestParams (library not served by any registry).
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Form fields, file parts and headers of one request. Without a file part the body is a url-encoded
 * form, with one it is multipart/form-data.
 */
public class RequestParams {

    private final List<String[]> params = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();
    private final Headers.Builder headers = new Headers.Builder();

    public RequestParams() {
    }

    /** A null value is sent as "". */
    public void addFormDataPart(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
    }

    /** Left out when the file is missing or empty. */
    public void addFormDataPart(String key, File file) {
        if (file != null && file.exists() && file.length() > 0) {
            files.add(new Object[]{key, file});
        }
    }

    public void addHeader(String key, String value) {
        headers.set(key, value == null ? "" : value);
    }

    Headers getHeaders() {
        return headers.build();
    }

    RequestBody getRequestBody() {
        if (files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (String[] p : params) {
                builder.add(p[0], p[1]);
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : params) {
            builder.addFormDataPart(p[0], p[1]);
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            builder.addFormDataPart((String) f[0], file.getName(), RequestBody.create(contentType(file.getName()), file));
        }
        return builder.build();
    }

    private static MediaType contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return MediaType.parse("image/png");
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return MediaType.parse("image/jpeg");
        }
        return MediaType.parse("application/octet-stream");
    }
}
