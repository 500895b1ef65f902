/*
 * Helper for SDK 16 and up: actions run on the next animation frame through postOnAnimation, and
 * the rest comes from the Honeycomb helper.
 */
package x.telvovio.view.helper.jellybean;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import x.telvovio.view.helper.honeycomb.ViewHelperHoneycomb;

public class ViewHelperJellyBean extends ViewHelperHoneycomb {

	public ViewHelperJellyBean(View view) {
		super(view);
	}

	// JELLY_BEAN, API 16
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void post(Runnable action) {
		view.postOnAnimation(action);
	}

}
