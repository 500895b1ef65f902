/*
 * Shows the app version. When MyApplication.useTestServer is set, a tap on the version text flips
 * which API environment is stored in CommonPrefs. onCreate binds versionText before
 * setupDebugToggle, which needs it to attach the listener. The switch only writes the preference
 * and then shows an alert, built by buildApiInfo, saying a restart is needed.
 */
package com.renveto.ui.my.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.DialogUtil;

import com.elsanex.app.android.R;
import com.renveto.MyApplication;
import com.renveto.base.BaseActivity;
import com.renveto.cache.CommonPrefs;

public class AboutActivity extends BaseActivity {
	
	private TextView versionText;
	
	private String buildApiInfo() {
		boolean isOnline = CommonPrefs.getInstance().isDebugApiOnline();
		return "【当前接口：" + (isOnline?"测试环境":"生成环境") + "】";
	}
	
	private void setupDebugToggle() {
		// Without the test-server flag no listener is attached, so taps on the version text do
		// nothing.
		if (!MyApplication.useTestServer) return;
		versionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleApiEnvironment();
			}
		});
	}
	
	private void toggleApiEnvironment() {
		// 切换API环境
		boolean currentIsOnline = CommonPrefs.getInstance().isDebugApiOnline();
		// Reads and then writes the flag, so each tap inverts it; buildApiInfo on the next line
		// reads the new value.
		CommonPrefs.getInstance().setDebugApiOnline(!currentIsOnline);
		DialogUtil.showAlert(context, buildApiInfo() + "重启App生效");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about);
		setTitleWithAction("返回", "关于云帆");
		
		versionText = (TextView) findView(R.id.versionTv);
		versionText.setText("版本 " + AppUtils.getVersionName(context));
        
        setupDebugToggle();
	}
}
