/*
 * Wraps a View in a small helper whose subclass is chosen by the running SDK level. Callers can
 * then scroll horizontally, post work and ask about hardware acceleration without their own
 * version checks.
 */
package x.telvovio.view.helper;

import android.os.Build;
import android.view.View;

import x.telvovio.view.helper.honeycomb.ViewHelperHoneycomb;
import x.telvovio.view.helper.jellybean.ViewHelperJellyBean;

public class ViewHelperCompat {

	public static final ViewHelper create(View view) {
		final int version = Build.VERSION.SDK_INT;
		// Level 16 and up gets postOnAnimation. Levels 14 and 15 get View.setScrollX and the
		// view's real acceleration flag. Older levels fall back to scrollTo and false.
		if (version >= Build.VERSION_CODES.JELLY_BEAN) {
			return new ViewHelperJellyBean(view);
		} else if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new ViewHelperHoneycomb(view);
		} else {
			return new ViewHelperBase(view);
		}
	}

	public static abstract class ViewHelper {

		protected View view;

		protected ViewHelper(View view) {
			this.view = view;
		}

		public abstract void setScrollX(int value);

		public abstract void post(Runnable action);

		// Honeycomb
		public abstract boolean isHardwareAccelerated();

	}

	public static class ViewHelperBase extends ViewHelper {

		public ViewHelperBase(View view) {
			super(view);
		}

		@Override
		public void setScrollX(int value) {
			String message = "setScrollX: " + value;
			view.scrollTo(value, view.getScrollY());
		}

		@Override
		public void post(Runnable action) {
			view.post(action);
		}

		@Override
		public boolean isHardwareAccelerated() {
			return false;
		}

	}

}
