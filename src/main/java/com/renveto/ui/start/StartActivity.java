/*
 * Runs the splash screen. onCreate shows the start image, starts a 3.5 second fade and starts
 * three requests: a forced-update check, the boot ad, and the home-page ad data that is cached for
 * later. When the fade ends and no update dialog has been raised, the code shows the boot ad with
 * its own timed fade, or goes straight to MainActivity if there is no ad. The upgradeShowing flag
 * and the bootAd field are shared between the network callbacks and the animation listeners.
 * Whichever finishes first decides what the user sees: a boot ad that arrives after the first fade
 * has ended is not shown by that fade.
 */
package com.renveto.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.NetworkUtil;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.elsanex.app.android.R;
import com.renveto.MyApplication;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Ad;
import com.renveto.bean.Version;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.ConfigPrefs;
import com.renveto.ui.MainActivity;
import com.renveto.update.AppUpdater;
import com.renveto.update.UpdateEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

	private ImageView startImage;
	private View adLayout;
	private ImageView adImage;
	private View timeLayout;
	private TextView timeText;
	private com.loopj.android.http.AsyncHttpClient httpClient;
	private Ad bootAd;
	/**
	 * Set to true only when the server's forced version code is higher than the app's. While it is
	 * true, the end of the splash fade does nothing and the AppUpdater callbacks decide the next
	 * step.
	 */
	private boolean upgradeShowing = false;

	private void startSplashAnimation() {
		// A fade from 0.8 to 1.0 alpha over 3500 ms works as the splash timer. Replies that arrive
		// during this window can still set bootAd or upgradeShowing.
		AlphaAnimation alphaViewAnimation = new AlphaAnimation(0.8f, 1.0f);
		alphaViewAnimation.setDuration(3500);
		alphaViewAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// While the update dialog is up, the flow waits. onNoUpdate resumes it later by
				// calling showAdOrSkip.
				if (!upgradeShowing) {
					showAdOrSkip();
				}
			}
		});

		View startView = findViewById(R.id.startView);
		startView.startAnimation(alphaViewAnimation);
	}

	private void showAdOrSkip() {
		if (bootAd != null) {
			showBootAd();
		} else {
			gotoMain();
		}
	}

	private void showBootAd() {
		adLayout.setVisibility(View.VISIBLE);
		ImageHelper.displayImage(bootAd.Picture, adImage);

		adImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This tap finishes the splash screen, so the ad timer below no longer ends in
				// gotoMain.
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("boot_ad", bootAd);
				startActivity(intent);
				StartActivity.this.finish();
			}
		});
		// Both the countdown text and its surrounding layout skip the ad and go straight to
		// MainActivity.
		timeText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoMain();
			};
		});
		
		timeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoMain();
			};
		});

		// Defaults to 3000 ms. Any exception while reading or parsing the configured ad time keeps
		// this default. The value goes to setDuration, so it is read as milliseconds.
		int timeSec = 3000;
		try {
			timeSec = Integer.valueOf(ConfigPrefs.getConfig().getAdInfo().getAdTime());
		} catch (Exception e) {
		}
		AlphaAnimation alphaViewAnimation = new AlphaAnimation(0.6f, 1.0f);
		alphaViewAnimation.setDuration(timeSec);
		alphaViewAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// This also covers the skip controls: they have already called gotoMain and
				// finish, so the timer does not open MainActivity a second time.
				if (!isFinishing()) {
					gotoMain();
				}
			}
		});

		View startView = findViewById(R.id.startView);
		startView.startAnimation(alphaViewAnimation);
	}

	private void gotoMain() {
		// finish ends the splash, so pressing Back in MainActivity does not return here.
		openActivity(MainActivity.class);
		StartActivity.this.finish();
	}

	private void checkVersion() {
		// With no network, no check is made and the flag stays false, so the fade's end goes on to
		// the ad or to MainActivity.
		if (!NetworkUtil.isNetworkAvailable()) {
			upgradeShowing = false;
			return;
		}

		httpClient = new com.loopj.android.http.AsyncHttpClient();
		// A 3000 ms timeout keeps the check roughly within the 3500 ms splash fade.
		httpClient.setTimeout(3000);

		RequestParams params = ApiClient.buildParams("version_check");

		httpClient.post(com.renveto.api.ApiClient.baseUrl, params, new ApiResponseHandler(context, false) {
			@Override
			public void onOk(JSONObject root, String errno, String errstr, JSONArray items) {
				super.onOk(root, errno, errstr, items);
				// An errno of "0" means success in every reply handler in these screens.
				if ("0".equals(errno)) {
					Gson gson = new Gson();
					Version version = gson.fromJson(root.toString(), Version.class);
					String currentVersion = version.VersionForce;
					// The forced version is compared as an integer. For example, a server value of
					// "120" against an appVersionCode of 118 raises the update dialog. An equal or
					// lower value leaves upgradeShowing unchanged.
					int versionCode = Integer.valueOf(currentVersion);
					if (versionCode > MyApplication.appVersionCode) {
						upgradeShowing = true;
						UpdateEvent updateEvent = new UpdateEvent(true, MyApplication.appVersionCode, version);
						new AppUpdater(StartActivity.this.context, updateEvent, new AppUpdater.UpdateListener() {

							@Override
							public void onNoUpdate(boolean byClick) {
								showAdOrSkip();
							}

							@Override
							public void onCancelUpdate(boolean byClick) {
								// The splash closes only when the user cancels by clicking; a
								// cancel without a click leaves it open.
								if (byClick)
									finish();
							}
						}).checkUpdate();
					}
				} else {
					upgradeShowing = false;
				}
			}

		});
	}

	public void loadHomeAds() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("position", "index_banner");

		ApiClient.requestAdByPosition(params, new ApiResponseHandler(this, false) {
			@Override
			public void onOk(JSONObject root, String errno, String errstr, JSONArray items) {
				super.onOk(root, errno, errstr, items);
				if ("0".equals(errno) && items.length() > 0) {
					// Stores the raw JSON array text under "homeAd". An error or an empty reply
					// leaves any earlier cache in place.
					CommonPrefs.getInstance().saveCache("homeAd", items.toString());
				}
			}
		});

		Map<String, String> params2 = new HashMap<String, String>();

		ApiClient.requestAdIndexCat(params2, new ApiResponseHandler(this, false) {
			@Override
			public void onOk(JSONObject root, String errno, String errstr, JSONArray items) {
				super.onOk(root, errno, errstr, items);
				if ("0".equals(errno) && items.length() > 0) {
					CommonPrefs.getInstance().saveCache("homeAdCats", items.toString());
				}
			}
		});

	}

	public void loadBootAd() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("position", "boot");

		ApiClient.requestAdByPosition(params, new ApiResponseHandler(context, false) {
			@Override
			public void onOk(JSONObject root, String errno, String errstr, JSONArray items) {
				super.onOk(root, errno, errstr, items);

				// The activity may already be finishing, because the user skipped or it was not
				// the task root, so the reply is dropped.
				if (isFinishing()) {
					return;
				}

				Gson gson = new Gson();
				if ("0".equals(errno) && items.length() > 0) {
					// Only the first returned ad is used as the boot ad.
					bootAd = gson.fromJson(items.optJSONObject(0).toString(), Ad.class);
				}
			}
		});
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		startImage = (ImageView) findView(R.id.startIv);
		adLayout = findView(R.id.adLL);
		adImage = (ImageView) findView(R.id.adIv);
		timeLayout = findView(R.id.timeLL);
		timeText = (TextView) findView(R.id.timeTv);

		startImage.setImageResource(R.drawable.start);
		adLayout.setVisibility(View.GONE);

		// When another activity already roots this task, the splash closes at once, and none of
		// the animation, the update check or the ad requests start.
		if (!isTaskRoot()) {
			finish();
			return;
		}

		startSplashAnimation();

		// The update check and both ad loads are asynchronous, so they run while the splash fade
		// plays.
		checkVersion();

		loadBootAd();
		loadHomeAds();
	}
	


}
