package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The loading spinner: an ImageView that turns its picture round (one turn a second) while it is
 * attached to a window.
 */
public class ProgressImageView extends ImageView {
	private final Animation animation;

	public ProgressImageView(Context context) {
		super(context);
		animation = new ProgressImageAnimation(this);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new FastStartInterpolator());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation(animation);
	}

	@Override
	protected void onDetachedFromWindow() {
		clearAnimation();
		super.onDetachedFromWindow();
	}
}
