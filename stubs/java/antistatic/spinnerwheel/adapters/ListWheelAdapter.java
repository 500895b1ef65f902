// Replacement for android-spinnerwheel (antistatic.spinnerwheel, not served by any registry):
// a wheel adapter over a list, each item shown by its toString(). The app's pickers build it from
// an ArrayList, set the text size and swap the list when a wheel above changes.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ListWheelAdapter<T> implements WheelViewAdapter {
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected final Context context;
    private final List<T> items = new ArrayList<>();
    private int textSize = DEFAULT_TEXT_SIZE;

    public ListWheelAdapter(Context context, List<T> items) {
        this.context = context;
        setItems(items);
    }

    /** Replaces the items shown. */
    public void setItems(List<T> newItems) {
        items.clear();
        if (newItems != null)
            items.addAll(newItems);
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    @Override
    public int getTextSize() {
        return textSize;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        T item = getItem(index);
        return item == null ? "" : item.toString();
    }
}
