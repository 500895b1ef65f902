// Replacement for android-spinnerwheel (antistatic.spinnerwheel, not served by any registry):
// the listener told when a wheel's current item changes. Only what the app calls.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
