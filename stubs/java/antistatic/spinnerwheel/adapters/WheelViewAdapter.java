// Replacement for android-spinnerwheel (antistatic.spinnerwheel, not served by any registry):
// what a wheel asks of its adapter: the item count and each item's text.
package antistatic.spinnerwheel.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);

    int getTextSize();
}
