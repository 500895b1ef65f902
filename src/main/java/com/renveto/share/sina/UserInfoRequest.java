/*
 * Fetches one Weibo user's profile by numeric uid as a GET through sendRequest, which adds the
 * access token.
 */
package com.renveto.share.sina;

import android.util.SparseArray;

public class UserInfoRequest extends WeiboRequest {

	/**
	 * Endpoint table keyed 0 to 2; fetchUser uses only key 0, users/show.
	 */
	private static final SparseArray<String> urls = new SparseArray<>();

	static {
		urls.put(0, "https://api.weibo.com/2/users/show.json");
		urls.put(1, "https://api.weibo.com/2/users/domain_show.json");
		urls.put(2, "https://api.weibo.com/2/users/counts.json");
	}

	public UserInfoRequest(com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void fetchUser(long uid, com.sina.weibo.sdk.net.RequestListener listener) {
		com.sina.weibo.sdk.net.WeiboParameters params = new com.sina.weibo.sdk.net.WeiboParameters();
		params.put("uid", uid);
		sendRequest(urls.get(0), params, "GET", listener);
	}

}
