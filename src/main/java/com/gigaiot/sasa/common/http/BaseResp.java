package com.gigaiot.sasa.common.http;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply of a /v3 call: the backend's envelope {"Error": "0" (ok) or a code, "Message": text,
 * "List": [...], other values}. Failures of the transport come back as Error "-1".
 */
public class BaseResp {
    public static final String NETWORK_ERROR = "-1";

    private final String respResult;
    private final JSONObject json;

    public BaseResp(String respResult) {
        this.respResult = respResult == null ? "" : respResult;
        JSONObject o;
        try {
            o = new JSONObject(this.respResult);
        } catch (JSONException e) {
            o = new JSONObject();
        }
        this.json = o;
    }

    /** A reply made on this side: the call did not reach the backend or its answer was unreadable. */
    public static BaseResp error(String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("Error", NETWORK_ERROR);
            o.put("Message", message);
        } catch (JSONException ignored) {
        }
        return new BaseResp(o.toString());
    }

    public boolean isOk() {
        return "0".equals(getCode());
    }

    /** The Error code ("0" = ok, "31"/"32" = session expired). */
    public String getCode() {
        return json.has("Error") ? json.optString("Error") : NETWORK_ERROR;
    }

    public String getMsg() {
        return json.optString("Message", "");
    }

    /** A top-level value as JSON gives it: String, Integer, Long, Double, Boolean, JSONObject, JSONArray; null when absent. */
    public Object getBasicValue(String key) {
        Object v = json.opt(key);
        return v == JSONObject.NULL ? null : v;
    }

    /** The "List" array read with Gson into the given list type; an empty list when there is none. */
    public List getList(Type type) {
        JSONArray array = json.optJSONArray("List");
        if (array == null)
            return new ArrayList<>();
        List list = new Gson().fromJson(array.toString(), type);
        return list != null ? list : new ArrayList<>();
    }

    /** The whole reply text. */
    public String getRespResult() {
        return respResult;
    }
}
