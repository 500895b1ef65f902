/*
 * Helper for SDK levels 14 and 15 that uses View.setScrollX and the view's own
 * hardware-acceleration flag, keeping the base post.
 */
package x.telvovio.view.helper.honeycomb;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import x.telvovio.view.helper.ViewHelperCompat.ViewHelperBase;

public class ViewHelperHoneycomb extends ViewHelperBase {

	public ViewHelperHoneycomb(View view) {
		super(view);
	}

	// ICE_CREAM_SANDWICH, API 14
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void setScrollX(int value) {
		view.setScrollX(value);
	}

	// HONEYCOMB, API 11
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean isHardwareAccelerated() {
		return view.isHardwareAccelerated();
	}

}
