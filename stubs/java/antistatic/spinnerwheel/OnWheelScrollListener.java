// Replacement for android-spinnerwheel (antistatic.spinnerwheel, not served by any registry):
// the listener told when the user starts and stops dragging a wheel. Only what the app calls.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
