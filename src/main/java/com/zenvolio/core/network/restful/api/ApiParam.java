/*
 * Holds one request's relative url, its params and the class the answer is parsed into. ApiRequest
 * reads all three, and subclasses set the url and class in their constructors.
 */
package com.zenvolio.core.network.restful.api;

import java.util.HashMap;
import java.util.Map;

/** What a request sends: its endpoint (relative to the app's base address), its params and the answer's class. */
public class ApiParam {

    private String url;
    private Class<?> responseClazz;
    /**
     * Serialized as the JSON body; a HashMap does not keep insertion order.
     */
    private final Map<String, Object> params = new HashMap<>();

    public ApiParam() {
    }

    /**
     * Every param built with a token sends it under the key accessToken.
     */
    public ApiParam(String accessToken) {
        putParam("accessToken", accessToken);
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setResponseClazz(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
    }

    public Class<?> getResponseClazz() {
        return responseClazz;
    }
}
