package com.zenbevio.secure.widget;

import android.view.animation.LinearInterpolator;

public class FastStartInterpolator extends LinearInterpolator
{
  private float lastInterpolation = 0.0F;

  public float getLastInterpolation()
  {
    return this.lastInterpolation;
  }

  @Override
  public float getInterpolation(float input)
  {
    // Runs 25% faster and holds at the end for the last fifth of the input
    if (input <= 0.8F)
      input = super.getInterpolation(1.25F * input);
    else
      input = 1.0F;
    // Kept for getLastInterpolation; for example, input 0.4 gives 0.5 and input 0.9 gives 1.0.
    this.lastInterpolation = input;
    return input;
  }
}
