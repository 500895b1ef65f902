package com.gigaiot.sasa.common.http;

import androidx.lifecycle.Observer;

import app.util.DateUtil;
import app.util.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renveto.AppConfig;
import com.renveto.MyApplication;
import com.renveto.cache.CookieStore;

import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * The app's client of the shop backend's /v3 interface (paths in com.renveto.ApiPaths): POSTs a
 * JSON object to AppConfig.serverUrl + path and hands the reply, as a {@link BaseResp}, to the
 * observer on the thread that made the request (the main thread). A request made with fields gets
 * the session fields the backend checks (userid, sesspwd while logged in; rstr, client, version),
 * as CartDoneReqBean carries them in its body.
 */
public class HttpManager {
    private static HttpManager instance;
    private final AsyncHttpClient client = new AsyncHttpClient();
    private final Gson gson = new Gson();

    private HttpManager() {
        client.setMaxConnections(10);
        client.setTimeout(30000);
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null)
            instance = new HttpManager();
        return instance;
    }

    /** The full URL of a /v3 path on the backend. */
    public static String urlOf(String path) {
        return AppConfig.serverUrl + path;
    }

    public void request(RequestParams params, final Observer<BaseResp> observer) {
        String body = buildBody(params);
        final String url = urlOf(params.getPath());
        Logger.logDebug("v3 " + url + " " + body);
        StringEntity entity = new StringEntity(body, "UTF-8");
        client.post(null, url, entity, "application/json; charset=utf-8", new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.logDebug("v3 " + url + " -> " + responseString);
                deliver(observer, new BaseResp(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.logDebug("v3 " + url + " failed " + statusCode + " " + throwable);
                deliver(observer, BaseResp.error("网络异常，请稍后重试"));
            }
        });
    }

    private static void deliver(Observer<BaseResp> observer, BaseResp resp) {
        if (observer != null)
            observer.onChanged(resp);
    }

    private String buildBody(RequestParams params) {
        if (params.getBody() != null)
            return gson.toJson(params.getBody());
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
            if (e.getValue() == null)
                continue;
            JsonElement v = gson.toJsonTree(e.getValue());
            o.add(e.getKey(), v);
        }
        if (CookieStore.isLoggedIn()) {
            o.addProperty("userid", CookieStore.getCookies().getUserId());
            o.addProperty("sesspwd", CookieStore.getCookies().getTempMd5());
        }
        o.addProperty("rstr", DateUtil.formatNow("yyyyMMddHHmm"));
        o.addProperty("client", "3");
        o.addProperty("version", String.valueOf(MyApplication.appVersionCode));
        return gson.toJson(o);
    }
}
