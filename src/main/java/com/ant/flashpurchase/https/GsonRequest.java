/*
 * Wraps Volley to send one POST or GET, turns the JSON reply into the given model class with Gson,
 * and reports to an OnHttpRequestCallback. The caller builds the request with sendPost or sendGet
 * and adds it to a queue. onStart fires when the request is built, and parsing happens in
 * parseNetworkResponse; deliverResponse or onErrorResponse then chooses between onSucceed and
 * onFail. The model class must extend BaseModel, because every delivered result is cast to it to
 * read the result flag and the message.
 */
package com.ant.flashpurchase.https;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ant.flashpurchase.R;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> implements Response.ErrorListener {

    private final static String TAG = GsonRequest.class.getSimpleName();

    private Context mContext;
    private Class<T> mClass;
    private OnHttpRequestCallback<T> mCallback;
    private String mUrl;
    private Map<String, String> mParams;

    public GsonRequest(Context context, String url, Class<T> cls, OnHttpRequestCallback<T> listener) {
        mContext = context;
        mUrl = url;
        mClass = cls;
        mCallback = listener;
    }

    /**
     * Every Volley failure reaches the caller as the same localized message, not the error's
     * details. This covers timeouts, error statuses and the parse errors raised below.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        mCallback.onFail(mContext.getString(R.string.operation_failed));
    }

    public Request<T> sendPost(Map<String, String> map) {
        if (!TextUtils.isEmpty(mUrl)) {
            LogUtils.e(TAG, mUrl);
        }
        // The caller's own map is kept and changed, so the fields added below also appear in it.
        mParams = map;
        mParams.put("version", "1.3.0");
        mParams.put("device", "Android");
        // Removing any earlier token first means getTokenByMap sees only the other fields. This
        // matters when the same map is sent more than once.
        if (mParams.containsKey("token")) {
            mParams.remove("token");
        }
        mParams.put("token", Utils.getTokenByMap(mParams));
        // The token is kept out of the log
        Map<String, String> logMap = new HashMap<>(mParams);
        logMap.remove("token");
        LogUtils.e("url>>", mUrl + "?" + logMap.toString());

        // Fires on the calling thread, before the caller has queued the request.
        mCallback.onStart();
        Request<T> request = new Request<T>(Request.Method.POST, mUrl, this) {
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                Response<T> res;
                try {
                    // A null response, an empty body and any exception while decoding or parsing
                    // all become a VolleyError, which Volley passes to onErrorResponse.
                    if (response == null) {
                        res = Response.error(new VolleyError());
                    } else {
                        // The charset comes from the response's Content-Type header, with Volley's
                        // default when none is given.
                        String json = new String(
                                response.data, HttpHeaderParser.parseCharset(response.headers));
                        if (TextUtils.isEmpty(json)) {
                            res = Response.error(new VolleyError());
                        } else {
                            LogUtils.e(TAG, "response is: " + json);
                            Gson gson = new Gson();
                            res = Response.success(gson.fromJson(json, mClass),
                                    HttpHeaderParser.parseCacheHeaders(response));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    res = Response.error(new VolleyError(e));
                }
                return res;
            }

            // Volley form-encodes this map as the POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to post url
                return mParams;
            }

            @Override
            protected void deliverResponse(T response) {
                // A parsed model with its result flag set goes to onSucceed. One without the flag
                // goes to onFail with the server's msg. A null result gets the generic failure
                // message.
                if (response != null && ((BaseModel) response).isResultSuccess()) {
                    mCallback.onSucceed(response);
                } else if (response != null && !((BaseModel) response).isResultSuccess()) {
                    mCallback.onFail(((BaseModel) response).msg);
                } else {
                    // a blank or null body parses to no result
                    onErrorResponse(new VolleyError());
                }
            }
        };
        // A 15 second timeout with no retries, so a slow reply fails once and is reported through
        // onErrorResponse.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                15000,
                0,
                0);
        request.setRetryPolicy(policy);
        return request;
    }

    /**
     * Sends to mUrl as given. Unlike sendPost, it adds no params, version, device or token.
     */
    public Request<T> sendGet() {
        if (!TextUtils.isEmpty(mUrl)) {
            LogUtils.e(TAG, mUrl);
        }
        mCallback.onStart();
        Request<T> request = new Request<T>(Request.Method.GET, mUrl, this) {
            @Override
            protected void deliverResponse(T response) {
                if (response != null && ((BaseModel) response).isResultSuccess()) {
                    mCallback.onSucceed(response);
                } else if (response != null && !((BaseModel) response).isResultSuccess()) {
                    mCallback.onFail(((BaseModel) response).msg);
                } else {
                    // a blank or null body parses to no result
                    onErrorResponse(new VolleyError());
                }
            }

            // Parses the reply exactly as sendPost's request does.
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                Response<T> res;
                try {
                    if (response == null) {
                        res = Response.error(new VolleyError());
                    } else {
                        String json = new String(
                                response.data, HttpHeaderParser.parseCharset(response.headers));

                        if (TextUtils.isEmpty(json)) {
                            res = Response.error(new VolleyError());
                        } else {
                            LogUtils.e(TAG, "response is: " + json);
                            Gson gson = new Gson();
                            res = Response.success(gson.fromJson(json, mClass),
                                    HttpHeaderParser.parseCacheHeaders(response));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    res = Response.error(new VolleyError(e));
                }
                return res;
            }
        };
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                15000,
                0,
                0);
        request.setRetryPolicy(policy);
        return request;
    }
}
