/*
 * Looks up views by id from an activity's window, a window or a view through one private lookup
 * picked by the constructor, and casts the result to the caller's expected type.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public class ViewFinder {
    /**
     * 查找视图的方式
     */
    private interface ViewLookup {
        View findViewById(int id);
    }

    /**
     * 从Window取得视图
     */
    private static class ViewFinderFromWindow implements ViewLookup {
        private final Window window;

        ViewFinderFromWindow(Window window) {
            this.window = window;
        }

        @Override
        public View findViewById(int id) {
            return window.findViewById(id);
        }
    }

    /**
     * 从View取得视图
     */
    private static class ViewFinderFromView implements ViewLookup {
        private final View view;

        ViewFinderFromView(View view) {
            this.view = view;
        }

        @Override
        public View findViewById(int id) {
            return view.findViewById(id);
        }
    }

    private final ViewLookup lookup;

    public ViewFinder(Activity activity) {
        // An activity delegates to its window, so lookups search its whole view tree.
        this(activity.getWindow());
    }

    public ViewFinder(View view) {
        lookup = new ViewFinderFromView(view);
    }

    public ViewFinder(Window window) {
        lookup = new ViewFinderFromWindow(window);
    }

    public <V extends View> V findView(int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // result is assigned, and an id that is not found gives null.
        return (V) lookup.findViewById(id);
    }
}
