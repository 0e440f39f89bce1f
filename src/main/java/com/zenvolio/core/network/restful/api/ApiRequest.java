/*
 * A Volley POST request. The constructor joins the base address and the param's url, and getBody
 * serializes the param map as UTF-8 JSON. parseNetworkResponse turns the answer into the param's
 * response class, or into BaseResponse when none is set, and deliverResponse hands the result to
 * the listener. Every failure, parse errors included, goes to the error listener given to the
 * constructor.
 */
package com.zenvolio.core.network.restful.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.util.MyGsonUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** Posts the param's values as JSON to the base address (the string resource api_base_url) plus the param's url,
 *  and parses the JSON answer into the param's response class. */
public class ApiRequest<T> extends Request<T> {

    private static RequestQueue queue;

    private final ApiParam param;
    private final MyResponseListener<T> listener;

    public ApiRequest(ApiParam param, MyResponseListener<T> listener, MyResponseErrorListener errorListener) {
        // If the param's url was never set, the address ends in the text null.
        super(Method.POST, BaseApplication.getContext().getString(R.string.api_base_url) + param.getUrl(), errorListener);
        this.param = param;
        this.listener = listener;
    }

    /**
     * Built once and started right away, so requests added later get dispatched. Its cache lives
     * in the volley folder under the cache dir.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return MyGsonUtils.toJson(param.getParams()).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            // T must match this class; otherwise the unchecked cast fails only when the listener
            // uses the answer.
            Class<?> clazz = param.getResponseClazz() == null ? BaseResponse.class : param.getResponseClazz();
            return Response.success((T) MyGsonUtils.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            // Malformed JSON becomes a ParseError, which Volley passes to the error listener
            // instead of the listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
