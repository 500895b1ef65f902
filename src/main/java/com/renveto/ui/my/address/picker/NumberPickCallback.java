/*
 * Receives the wheel index, which equals the chosen percentage.
 */
package com.renveto.ui.my.address.picker;

public interface NumberPickCallback {
    void onPicked(int percentage);
}
