/*
 * Pulses a view: scales X and Y together from 1 to scale and, with one reversed repeat, back to 1,
 * so the whole pulse lasts twice duration milliseconds.
 */
package app.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 缩放动画
 */
public class ScaleAnimator {
	public static void scaleView(View v, float scale, int duration) {
		ObjectAnimator scalxAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1.0F, scale);
		scalxAnimator.setRepeatCount(1);
		// Mode 2 is REVERSE, so the single repeat plays backward to 1.
		scalxAnimator.setRepeatMode(2);
		ObjectAnimator scalyAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1.0F, scale);
		scalyAnimator.setRepeatCount(1);
		scalyAnimator.setRepeatMode(2);
		AnimatorSet setBuilder = new AnimatorSet();
		setBuilder.setDuration(duration);
		setBuilder.playTogether(scalxAnimator, scalyAnimator);
		setBuilder.start();
	}
}
