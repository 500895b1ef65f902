/*
 * Base fragment that pairs with an XBaseActivity host, giving view lookup over the fragment's root
 * view, activity launching, a reused toast and click wiring. The host reference is set in
 * onActivityCreated, so toast helpers need that callback to have run.
 */
package x.telvovio.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.StringUtil;
import app.util.ViewFinder;

import x.telvovio.view.TitleBar;

public abstract class XBaseFragment extends Fragment implements View.OnClickListener {
	public XBaseActivity activity;
	public ViewFinder viewFinder;
	public TitleBar titleBar;
	public Toast toast = null;

	public <V extends View> V findView(int id) {
		// The finder is built on first use over getView(), so this needs the fragment's view to
		// exist; after that it stays bound to that root.
		if (viewFinder == null)
			viewFinder = new ViewFinder(getView());
		return viewFinder.findView(id);
	}

	public void onHeaderClick() {
		
	}

	protected void openActivity(Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), activity);
		getActivity().startActivity(intent);
	}


	protected void showToast(String msg) {
		if (StringUtil.isEmpty(msg))
			return;
		if (null == toast) {
			// Uses the activity field, which is only set in onActivityCreated.
			toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
	// 加载、绑定 监听 控件事件
	public void setClickListeners(int... ids) {
		for (int i : ids) {
			// The lookup covers the whole host activity hierarchy, not just this fragment's view,
			// so matching ids in other fragments get wired too.
			if (getActivity().findViewById(i) != null)
				getActivity().findViewById(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		//子类实现事件监听
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast needs the host to be an XBaseActivity; any other host throws ClassCastException
		// here.
		activity = (XBaseActivity) getActivity();

	}
}
