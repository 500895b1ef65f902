/*
 * Base for pages hosted by a BaseActivity: attachActivity stores the host and every helper here
 * forwards to it. Subclasses supply the creation, key, activity-result, state-saving, resume,
 * pause and destroy hooks.
 */
package app.bank.pay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;

/**
 * 基础页
 * 
 */
public abstract class BasePage {

	/**
	 * 查找控件
	 * 
	 */
	public View findView(int id) {
		// Searches the host window's whole view tree, so it finds views added through setPageView.
		return activity.getWindow().findViewById(id);
	}

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 启动页
	 * 
	 */
	public void startPage(Intent mintent) {
		activity.startActivity(mintent);
	}

	/**
	 * 启动页
	 * 
	 */
	public void startPageForResult(Intent mintent, int requestCode) {
		activity.startActivityForResult(mintent, requestCode);
	}

	/**
	 * 设置图标
	 * 
	 */
	public void setTitleIcon(Drawable icon) {
		activity.setTitleIcon(icon);
	}

	public abstract void onCreatePage(Bundle savedInstanceState);

	/**
	 * 设置页面
	 * 
	 */
	public void setPageView(View view) {
		activity.setContentView(view);
	}

	/**
	 * Must run before any other method here; until then activity is null and each helper throws a
	 * NullPointerException.
	 */
	public void attachActivity(BaseActivity proxyActivity) {
		activity = proxyActivity;
	}

	/**
	 * 设置标题
	 * 
	 */
	public void setPageTitle(CharSequence title) {
		activity.setTitle(title);
	}

	protected void setProgressShown(boolean shown) {
		activity.setProgressShown(shown);
	}

	/**
	 * 设置进度值
	 * 
	 */
	public void setProgressValue(int progress) {
		activity.setProgressValue(progress);
	}

	public abstract void onSaveState(Bundle outState);
	
	public abstract void onResumePage();

	public abstract void onPausePage();

	public abstract void onDestroyPage();

	/**
	 * 结束页
	 * 
	 */
	public void finishPage() {
		activity.finish();
	}

	/**
	 * 代理界面
	 */
	public BaseActivity activity;
}
