package com.ant.flashpurchase.utils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步Http工具类. Call off the main thread.
 */
public class HttpUtils {
    private static final String TAG = HttpUtils.class.getSimpleName();

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpUtils() {

    }

    /**
     * Blocking multipart POST of params and, when file is not null, the file under fileField.
     *
     * @param headers not used (the one caller passes null)
     * @return the response body, or "" on failure
     */
    public static String getStringByHttpPost(String url, Map<String, String> params,
                                             Map<String, String> headers, String fileField, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        if (file != null) {
            builder.addFormDataPart(fileField, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : "";
        } catch (IOException e) {
            LogUtils.e(TAG, "post failed: " + e);
            return "";
        }
    }
}
