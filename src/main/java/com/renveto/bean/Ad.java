/*
 * Holds one advertisement record as public string fields and turns a tap on it into navigation.
 * The two-argument launchAd logs an analytics event, parses AdType to an int and hands off to the
 * four-argument launchAd. Its switch then picks a target screen, a WeChat mini program or a web
 * view. AdValue carries the payload for each type: an id, a mini-program path or a URL.
 */
package com.renveto.bean;

import android.content.Context;
import android.content.Intent;

import app.util.StringUtil;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wbtech.ums.UmsAgent;
import com.renveto.cache.CookieStore;
import com.renveto.ui.home.wei.GoodsGroupActivity;
import com.renveto.ui.home.wei.GoodsListActivity;
import com.renveto.ui.home.wei.SecKillActivity;
import com.renveto.ui.home.wei.WeiActivity;
import com.renveto.ui.my.message.YmWebActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.io.Serializable;

public class Ad implements Serializable {

	// AdId, Picture, AdValue, AdType, AdTitle
	public String AdId, Picture, AdValue, AdType, AdTitle;

	/**
	 * adType picks the route and adValue is its argument: 1 opens goods detail by id, 5 goes to
	 * WeiActivity.start, 6, 7 and 8 start their activities with adValue as "id" and adTitle as
	 * "name", 9 opens a mini program at path adValue, and every other number, including 2 to 4,
	 * falls to default. From a non-Activity context Android needs FLAG_ACTIVITY_NEW_TASK, which
	 * these intents do not set.
	 */
	public void launchAd(Context context, int adType, String adValue, String adTitle) {
		switch (adType) {
			case 1:// 商品详情
				// start GoodsDetail
				GoodsDetailActivity.openDetailById(context, adValue);
				break;
			case 5:// 微信专题
				WeiActivity.start(context, adValue, adTitle);
				break;
			case 6: {// 分类专题
				Intent intent = new Intent(context, GoodsListActivity.class);
				intent.putExtra("id", adValue);
				intent.putExtra("name", adTitle);
				context.startActivity(intent);
				break;
			}
			case 7: {// 分组买
				Intent intent = new Intent(context, GoodsGroupActivity.class);
				intent.putExtra("id", adValue);
				intent.putExtra("name", adTitle);
				context.startActivity(intent);
				break;
			}
			case 8: {// 限时特卖
				Intent intent = new Intent(context, SecKillActivity.class);
				intent.putExtra("id", adValue);
				intent.putExtra("name", adTitle);
				context.startActivity(intent);
				break;
			}
			case 9:
				// 将该app注册到微信
				IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, com.renveto.AppConfig.weChatAppId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                req.path =adValue;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                iwxapi.sendReq(req);
				break;
			// Values that StringUtil.isNotEmpty rejects open nothing.
			default:
				if (StringUtil.isNotEmpty(adValue))
					YmWebActivity.openWebView(context, "", CookieStore.appendUidParam(adValue));
				break;
		}
	}

	public void launchAd(Context context, Ad ad) {
		// Integer.valueOf throws NumberFormatException when AdType is null or not a whole number,
		// and by then the event has already been logged.
		UmsAgent.onEvent(context, ad.AdTitle + "=" + ad.AdValue);
		launchAd(context, Integer.valueOf(ad.AdType), ad.AdValue, ad.AdTitle);
	}

	@Override
	public String toString() {
		return "Ad{" +
				"AdId='" + AdId + '\'' +
				", Picture='" + Picture + '\'' +
				", AdValue='" + AdValue + '\'' +
				", AdType='" + AdType + '\'' +
				", AdTitle='" + AdTitle + '\'' +
				'}';
	}
}
