package com.gigaiot.sasa.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call of the shop backend's /v3 JSON interface: the path (see com.renveto.ApiPaths), the
 * fields put into it, or a whole request object set as the body. {@link HttpManager} sends it.
 */
public class RequestParams {
    private final String path;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private Object body;

    private RequestParams(String path) {
        this.path = path;
    }

    /** A request for the given path, e.g. ApiPaths.cartModifyPath. */
    public static RequestParams create(String path) {
        return new RequestParams(path);
    }

    /** Same as {@link #create(String)}. */
    public static RequestParams of(String path) {
        return new RequestParams(path);
    }

    /** A field of the request: a String, a number or a List (sent as a JSON array). */
    public RequestParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Sends this object (serialized by Gson) as the whole JSON body instead of the fields; the
     * object carries its own session fields (as CartDoneReqBean does).
     */
    public RequestParams setBody(Object body) {
        this.body = body;
        return this;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Object getBody() {
        return body;
    }
}
