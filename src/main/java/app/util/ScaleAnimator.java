package app.util;

import android.view.View;

import a.b.a.c_2;
import a.b.a.j;
import a.b.a.n;

/**
 * 缩放动画
 */
public class ScaleAnimator {
	/**
	 * Both axes get the same start value of 1.0 (unscaled) and the same end value, so the view
	 * scales uniformly.
	 */
	public static void scaleView(View v, float scale, int duration) {
		n scalxAnimator = j.a(v, "scaleX", new float[]{1.0F, scale});
		scalxAnimator.a(1);
		scalxAnimator.b(2);
		n scalyAnimator = j.a(v, "scaleY", new float[]{1.0F, scale});
		scalyAnimator.a(1);
		scalyAnimator.b(2);
		c_2 setBuilder = new c_2();
		setBuilder.a_6(duration);
		setBuilder.a(scalxAnimator, scalyAnimator);
		setBuilder.b();
	}
}
