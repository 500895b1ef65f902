/*
 * An animation that spins its ProgressImageView one full turn per cycle.
 */
package com.zenbevio.secure.widget;

import android.view.animation.Animation;

class ProgressImageAnimation extends Animation
{
  final ProgressImageView view;

  ProgressImageAnimation(ProgressImageView view)
  {
    this.view = view;
  }

  /** Turns the view's picture about its centre. */
  @Override
  protected void applyTransformation(float interpolatedTime, android.view.animation.Transformation t)
  {
    // The pivot is read from the view's current size each frame. For example, at time 0.25 on a
    // 100×60 view, the rotation is 90 degrees about (50, 30).
    t.getMatrix().setRotate(360.0F * interpolatedTime, this.view.getWidth() / 2.0F, this.view.getHeight() / 2.0F);
  }
}
