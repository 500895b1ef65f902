// Stand-in replacement for the Android-PullToRefresh library (com.handmark.pulltorefresh.library),
// which no registry serves; written from this app's callers, with only the members they call.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/** Pull-to-refresh ListView; the XML attributes of its tag (divider, columns, spacing...) go to the ListView. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // As in the library, the list's first row is the frame of its loading header, so the
        // adapter's rows start at list position 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
