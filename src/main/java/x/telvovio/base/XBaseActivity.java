/*
 * Base activity that removes the window title, keeps a ViewFinder and the input method manager,
 * and offers helpers for view lookup, title bar setup, click wiring and toasts. Subclasses must
 * call super.onCreate before setContentView, because the window feature request and the ViewFinder
 * are set up there. The activity is the click listener for wired views, and a click on the title
 * bar's left text view finishes it. Touches that reach the activity hide the soft keyboard.
 */
package x.telvovio.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.elsanex.app.android.R;
import app.util.StringUtil;
import app.util.ViewFinder;

import com.google.gson.Gson;

import x.telvovio.view.TitleBar;

public class XBaseActivity extends FragmentActivity implements View.OnClickListener {
	public Context context = null;

	public ViewFinder viewFinder;
	public TitleBar titleBar;
	public InputMethodManager inputMethodManager;
	public Toast toast;

	/**
	 * viewFinder is only created in onCreate, so this cannot be called earlier.
	 */
	public <V extends View> V findView(int id) {
		return viewFinder.findView(id);
	}

	public void hideKeyboard() {
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					0);
	}

	public void openActivity(Class<?> activity) {
		if (activity == null)
			return;
		Intent intent = new Intent();
		intent.setClass(this, activity);
		startActivity(intent);
	}

	public void setTitle(String titleContent) {
		// The title bar is looked up lazily by R.id.titleBar; when it cannot be found, the title
		// change is skipped quietly.
		ensureTitleBar();
		if (titleBar != null)
			titleBar.setTitle(titleContent);
	}

	public void setTitleWithAction(String leftBtnText, String titleContent ) {
		ensureTitleBar();
		if (titleBar != null) {
			titleBar.setTitle(titleContent);
			// This activity becomes the listener, so onClick handles the press and closes the
			// screen when the clicked id is titleLeftTv.
			titleBar.setLeftText(leftBtnText).setOnClickListener(this);
		}
	}

	public void setClickListeners(int... ids) {
		for (int i : ids) {
			// Ids missing from the current layout are skipped.
			if (findViewById(i) != null)
				findViewById(i).setOnClickListener(this);
		}
	}

	public void ensureTitleBar() {
		if (titleBar == null && viewFinder != null) {
			titleBar = viewFinder.findView(R.id.titleBar);
		}
	}
	
	public void showToast(String msg) {
		if (StringUtil.isEmpty(msg))
			return;
		if (null == toast) {
			// One Toast is reused, so a new message replaces the one on screen.
			toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
	
	public void showToastCentered(String msg) {
		if (StringUtil.isEmpty(msg))
			return;
		
		if(null == toast){
			toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
			// Centering is applied only when this call creates the toast. If showToast created it
			// first, this message is not centered; once centered, later showToast calls stay
			// centered.
			toast.setGravity(Gravity.CENTER, 0, 0);
		}else{
			toast.setText(msg);
		}
		toast.show();
	} 

	@Override
	public void onClick(View v) {
		hideKeyboard();
		if (v.getId() == R.id.titleLeftTv) {
			finish();
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, which is why subclasses
		// call super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		new Gson();
		viewFinder = new ViewFinder(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** 监听到屏幕触摸事件后的业务处理，此处为如果软键盘为显示状态，则隐藏之。 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An activity's onTouchEvent only gets touches that no view consumed, so this hides the
		// keyboard on taps on empty areas.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				/**
				 * 触摸屏幕后，若输入法为打开状态，则关闭该输入法
				 */
				hideKeyboard();
			}
		}
		return super.onTouchEvent(event);
	}
}
