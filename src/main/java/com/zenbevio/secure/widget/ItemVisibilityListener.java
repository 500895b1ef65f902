/*
 * Callback for showing or hiding item lists, and for being notified when a show or hide happens.
 */
package com.zenbevio.secure.widget;

import java.util.List;

public abstract interface ItemVisibilityListener
{
  public abstract void hideItems(List items);

  public abstract void onHide();

  public abstract void onShow();

  public abstract void showItems(List items);
}
