package com.ant.flashpurchase.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 同步Http工具类 (OkHttp; uses the system proxy settings). Call off the main thread.
 */
public class HttpUtils {
    private static final String TAG = HttpUtils.class.getSimpleName();

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private HttpUtils() {

    }

    /**
     * Blocking multipart/form-data POST. Like the app's other requests it adds version, device
     * and token (Utils.getTokenByMap) to a copy of params; null values are left out. When file
     * is not null it goes under fileField (default "file").
     *
     * @param headers   reserved, not used (the only caller passes null)
     * @return the response body, or "" on any failure or non-2xx status
     */
    public static String getStringByHttpPost(String url, Map<String, String> params,
                                             Map<String, String> headers, String fileField, File file) {
        try {
            Map<String, String> fields = new HashMap<>();
            if (params != null) {
                fields.putAll(params);
            }
            fields.put("version", "1.3.0");
            fields.put("device", "Android");
            fields.remove("token");
            fields.put("token", Utils.getTokenByMap(fields));

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            if (file != null) {
                String field = TextUtils.isEmpty(fileField) ? "file" : fileField;
                builder.addFormDataPart(field, file.getName(),
                        RequestBody.create(MediaType.parse(getMimeType(file)), file));
            }

            Request request = new Request.Builder()
                    .url(url)
                    .post(builder.build())
                    .build();
            Response response = CLIENT.newCall(request).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    LogUtils.e(TAG, "post failed: " + response.code() + " " + url);
                    return "";
                }
                return body.string();
            } finally {
                response.close();
            }
        } catch (IOException | RuntimeException e) {
            // IOException: network; RuntimeException: e.g. a malformed url
            LogUtils.e(TAG, "post failed: " + e);
            return "";
        }
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0 && dot < name.length() - 1) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(dot + 1).toLowerCase(Locale.US));
        }
        return type != null ? type : "application/octet-stream";
    }
}
