// Stand-in replacement for the Aurora IMUI messagelist library (cn.jiguang.imui), which no registry serves;
// written from this app's callers (ui/im), with only the members they call.
package cn.jiguang.imui.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.imui.commons.models.IMessage;

/**
 * The chat message list: a RecyclerView laid out reversed (newest message at the bottom, position
 * 0). When the user scrolls up to the oldest row, the adapter's OnLoadMoreListener is told.
 */
public class MessageList extends RecyclerView {

    private final MessageListStyle mStyle;

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStyle = new MessageListStyle(context);
    }

    public MessageListStyle getStyle() {
        return mStyle;
    }

    public <MESSAGE extends IMessage> void setAdapter(final MsgListAdapter<MESSAGE> adapter) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        adapter.setStyle(mStyle);
        super.setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the user's scrolling asks for older pages, not layout passes.
                if (dy != 0) {
                    adapter.onScrolledTo(layoutManager.findLastVisibleItemPosition());
                }
            }
        });
    }
}
