package com.zenbevio.secure.widget;

import android.view.animation.Animation;

/**
 * Keeps a reference to its view and adds no animation behavior of its own.
 */
class ProgressImageAnimation extends Animation
{
  final ProgressImageView view;

  ProgressImageAnimation(ProgressImageView paramProgressImageView)
  {
    this.view = paramProgressImageView;
  }
}
