/*
 * Settings screen whose rows are dispatched by view id in onClick. The rows open About, Feedback,
 * Help or the new-version notes page, show a number picker, check for updates, clear the image
 * caches after confirmation, open the safety center when logged in, and log out. The exit row is
 * shown only while CookieStore reports a session, and onResume refreshes this each time the screen
 * returns. onCreate must bind exitView before any call to updateExitVisibility.
 */
package com.renveto.ui.my.set;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DialogUtil;

import com.elsanex.app.android.R;
import com.renveto.AppConfig;
import com.renveto.base.BaseActivity;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.CookieStore;
import com.renveto.ui.login.MySafeActivity;
import com.renveto.ui.my.address.picker.NumberPicker;
import com.renveto.ui.my.message.YmWebActivity;

public class MySetActivity extends BaseActivity {
	
	private CheckBox messageCheckBox;
	private CheckBox messageSwitch;
	private TextView exitView;
	
	/**
	 * VISIBLE for a logged-in user, otherwise GONE, so the row takes no space in the layout.
	 */
	private void updateExitVisibility(boolean isLogin) {
		exitView.setVisibility(isLogin
        		?View.VISIBLE:View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first for every click. Ids with no case below get no further
		// handling in this method.
		super.onClick(v);
    	switch (v.getId()) {
    	case R.id.itemLayout01_set: //设置店铺商品的平均利润
    		NumberPicker.getInstance(context).show(this.context, "设置店铺商品的平均利润",null);
    		break;
    	case R.id.itemLayout04_set: //关于
    		openActivity(AboutActivity.class);
    		break;
    	case R.id.itemLayout05_set: //清空缓存
    		DialogUtil.showCancelDialog(MySetActivity.this.context, "确定清空缓存？", new DialogUtil.ConfirmListener() {
    			public void onOkClick() {
    				//清空缓存
    				ImageHelper.imageLoader.clearMemoryCache(); ImageHelper.imageLoader.clearDiskCache();
    				showToastCentered("成功清空缓存");
    			}
    			public void onCancelClick() {
    			}
    		});
    		break;
    	case R.id.itemLayout06_set: //检查新版本
    		checkVersion(false);
			break;
    	case R.id.itemLayout07_set: //新版本介绍
    		YmWebActivity.openWebView(context, "新版本介绍", AppConfig.info4Url);
			break;
    	case R.id.itemLayout08_set: //意见反馈
    		openActivity(FeedBackActivity.class);
			break;
    	case R.id.itemLayout09_set: //安全中心
    		// When checkLogin returns false, the method returns before the safety screen opens.
    		if (!checkLogin())
    			return;
    		openActivity(MySafeActivity.class);
			break;
    	case R.id.itemLayout10_set: //帮助中心
    		openActivity(HelpActivity.class);
			break;
    	case R.id.exitTv: //退出登录
			DialogUtil.showCancelDialog(MySetActivity.this.context, "退出账号？", new DialogUtil.ConfirmListener() {
				public void onOkClick() {
					//清除缓存，更新按钮状态
					CookieStore.clearSession(context);
					updateExitVisibility(CookieStore.isLoggedIn());
					finish();
				}
				public void onCancelClick() {
				}
			});
			break;
    	}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set);
        
        setTitleWithAction("返回", "设置");
        
        exitView = (TextView) findView(R.id.exitTv);
        
        messageCheckBox = (CheckBox) findView(R.id.messageCb);
        messageCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
        messageSwitch = (CheckBox) findView(R.id.messageCb);
        messageSwitch.setChecked(CommonPrefs.getInstance().isDisabled());
        messageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CommonPrefs.getInstance().setMomoDownloadApk(isChecked);
			}
		});
        
        // Each listed id is routed to onClick. Ids with no case there reach only the base handler.
        setClickListeners(new int[] {
        		R.id.itemLayout01_set,
        		R.id.itemLayout02_set,
        		R.id.itemLayout03_set,
        		R.id.itemLayout04_set,
        		R.id.itemLayout05_set,
        		R.id.itemLayout06_set,
        		R.id.itemLayout07_set,
        		R.id.itemLayout08_set,
        		R.id.itemLayout09_set,
        		R.id.itemLayout10_set,
        		R.id.exitTv
        });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on each resume, so logging in elsewhere and coming back shows the exit row.
		updateExitVisibility(CookieStore.isLoggedIn());
	}
}
