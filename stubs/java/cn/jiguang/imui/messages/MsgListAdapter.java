// Stand-in replacement for the Aurora IMUI messagelist library (cn.jiguang.imui), which no registry serves;
// written from this app's callers (ui/im), with only the members they call.
package cn.jiguang.imui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.imui.R;
import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a {@link MessageList}. Position 0 is the newest message (the list is laid out
 * reversed, newest at the bottom); {@link #addToStart} adds a new message, {@link #addToEnd} older
 * ones. Each row kind has a holder class and a layout (see {@link HoldersConfig}); holders are made
 * by reflection through their {@code (View, boolean isSender)} constructor.
 */
public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_RECEIVE_TXT = 0;
    private static final int TYPE_SEND_TXT = 1;
    private static final int TYPE_SEND_IMAGE = 2;
    private static final int TYPE_RECEIVE_IMAGE = 3;
    private static final int TYPE_EVENT = 4;
    private static final int TYPE_SEND_CUSTOM = 5;
    private static final int TYPE_RECEIVE_CUSTOM = 6;

    private final String mSenderId;
    private final HoldersConfig mHolders;
    private final ImageLoader mImageLoader;
    private final List<MESSAGE> mItems = new ArrayList<>();
    private MessageListStyle mStyle;
    private RecyclerView.LayoutManager mLayoutManager;

    private OnMsgClickListener<MESSAGE> mMsgClickListener;
    private OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    private OnAvatarClickListener<MESSAGE> mAvatarClickListener;
    private OnMsgStatusViewClickListener<MESSAGE> mMsgStatusViewClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    /** Load-more state: a request is out until the item count grows past previousTotal. */
    private boolean loadingMore = false;
    private int previousTotal = 0;
    private int currentPage = 1;

    public MsgListAdapter(String senderId, HoldersConfig holders, ImageLoader imageLoader) {
        mSenderId = senderId;
        mHolders = holders;
        mImageLoader = imageLoader;
    }

    // ---------------------------------------------------------------- listeners

    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMsgLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(MESSAGE message);
    }

    public interface OnAvatarClickListener<MESSAGE extends IMessage> {
        void onAvatarClick(MESSAGE message);
    }

    public interface OnMsgStatusViewClickListener<MESSAGE extends IMessage> {
        void onStatusViewClick(MESSAGE message);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalCount);
    }

    /** Holders that take the list style once, when created. */
    public interface DefaultMessageViewHolder {
        void applyStyle(MessageListStyle style);
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        mMsgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        mMsgLongClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
        mAvatarClickListener = listener;
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener<MESSAGE> listener) {
        mMsgStatusViewClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    // ---------------------------------------------------------------- holders config

    /** Holder class and layout for each row kind; custom rows have no default. */
    public static class HoldersConfig {
        Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendTxtHolder = TxtViewHolder.class;
        int mSendTxtLayout = R.layout.item_send_text;
        Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveTxtHolder = TxtViewHolder.class;
        int mReceiveTxtLayout = R.layout.item_receive_text;
        Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendPhotoHolder = PhotoViewHolder.class;
        int mSendPhotoLayout = R.layout.item_send_photo;
        Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceivePhotoHolder = PhotoViewHolder.class;
        int mReceivePhotoLayout = R.layout.item_receive_photo;
        Class<? extends BaseMessageViewHolder<? extends IMessage>> mEventHolder = EventViewHolder.class;
        int mEventLayout = R.layout.item_event_message;
        Class<? extends BaseMessageViewHolder<? extends IMessage>> mSendCustomHolder;
        int mSendCustomLayout;
        Class<? extends BaseMessageViewHolder<? extends IMessage>> mReceiveCustomHolder;
        int mReceiveCustomLayout;

        public HoldersConfig() {
        }

        public void setSenderTxtMsg(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
            mSendTxtHolder = holder;
            mSendTxtLayout = layout;
        }

        public void setReceiverTxtMsg(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
            mReceiveTxtHolder = holder;
            mReceiveTxtLayout = layout;
        }

        public void setSendPhotoMsg(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
            mSendPhotoHolder = holder;
            mSendPhotoLayout = layout;
        }

        public void setReceivePhotoMsg(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
            mReceivePhotoHolder = holder;
            mReceivePhotoLayout = layout;
        }

        public void setSendCustomMsg(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
            mSendCustomHolder = holder;
            mSendCustomLayout = layout;
        }

        public void setReceiveCustomMsg(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
            mReceiveCustomHolder = holder;
            mReceiveCustomLayout = layout;
        }
    }

    // ---------------------------------------------------------------- data

    /** Adds a new message at position 0 (the bottom of the list); scroll jumps to it. */
    public void addToStart(MESSAGE message, boolean scroll) {
        mItems.add(0, message);
        notifyItemInserted(0);
        if (scroll && mLayoutManager != null) {
            mLayoutManager.scrollToPosition(0);
        }
    }

    /** Appends older messages (newest first) after the ones shown. */
    public void addToEnd(List<MESSAGE> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        int start = mItems.size();
        mItems.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /** Replaces the message with the same id and redraws its row. */
    public void updateMessage(MESSAGE message) {
        int index = indexOf(message.getMsgId());
        if (index >= 0) {
            mItems.set(index, message);
            notifyItemChanged(index);
        }
    }

    /** Removes the message with the same id. */
    public void delete(MESSAGE message) {
        int index = indexOf(message.getMsgId());
        if (index >= 0) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        mItems.clear();
        previousTotal = 0;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public List<MESSAGE> getMessageList() {
        return mItems;
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < mItems.size(); i++) {
            String id = mItems.get(i).getMsgId();
            if (id != null && id.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    void setStyle(MessageListStyle style) {
        mStyle = style;
    }

    /**
     * Called by the list on a user scroll: when the oldest row comes into view and no earlier
     * request is still waiting for rows, the next page is asked for.
     */
    void onScrolledTo(int lastVisiblePosition) {
        int total = getItemCount();
        if (total < previousTotal) {
            previousTotal = total;
            loadingMore = false;
        }
        if (loadingMore && total > previousTotal) {
            loadingMore = false;
            previousTotal = total;
        }
        if (!loadingMore && total > 0 && lastVisiblePosition >= total - 1 && mOnLoadMoreListener != null) {
            currentPage++;
            loadingMore = true;
            previousTotal = total;
            mOnLoadMoreListener.onLoadMore(currentPage, total);
        }
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMessage.MessageType type = mItems.get(position).getType();
        if (type == null) {
            return TYPE_EVENT;
        }
        switch (type) {
            case SEND_IMAGE:
                return TYPE_SEND_IMAGE;
            case RECEIVE_IMAGE:
                return TYPE_RECEIVE_IMAGE;
            case EVENT:
                return TYPE_EVENT;
            case SEND_CUSTOM:
                return mHolders.mSendCustomHolder != null ? TYPE_SEND_CUSTOM : TYPE_SEND_TXT;
            case RECEIVE_CUSTOM:
                return mHolders.mReceiveCustomHolder != null ? TYPE_RECEIVE_CUSTOM : TYPE_RECEIVE_TXT;
            // Voice, video and any other message kind fall back here to a plain text row, whereas
            // the Aurora IMUI library gives voice and video messages rows of their own.
            default:
                return type.name().startsWith("SEND") ? TYPE_SEND_TXT : TYPE_RECEIVE_TXT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SEND_TXT:
                return create(parent, mHolders.mSendTxtHolder, mHolders.mSendTxtLayout, true);
            case TYPE_SEND_IMAGE:
                return create(parent, mHolders.mSendPhotoHolder, mHolders.mSendPhotoLayout, true);
            case TYPE_RECEIVE_IMAGE:
                return create(parent, mHolders.mReceivePhotoHolder, mHolders.mReceivePhotoLayout, false);
            case TYPE_EVENT:
                return create(parent, mHolders.mEventHolder, mHolders.mEventLayout, false);
            case TYPE_SEND_CUSTOM:
                return create(parent, mHolders.mSendCustomHolder, mHolders.mSendCustomLayout, true);
            case TYPE_RECEIVE_CUSTOM:
                return create(parent, mHolders.mReceiveCustomHolder, mHolders.mReceiveCustomLayout, false);
            default:
                return create(parent, mHolders.mReceiveTxtHolder, mHolders.mReceiveTxtLayout, false);
        }
    }

    private RecyclerView.ViewHolder create(ViewGroup parent,
                                           Class<? extends BaseMessageViewHolder<? extends IMessage>> holderClass,
                                           int layout, boolean isSender) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        try {
            Constructor<? extends BaseMessageViewHolder<? extends IMessage>> ctor =
                    holderClass.getDeclaredConstructor(View.class, boolean.class);
            ctor.setAccessible(true);
            BaseMessageViewHolder<? extends IMessage> holder = ctor.newInstance(view, isSender);
            if (holder instanceof DefaultMessageViewHolder) {
                if (mStyle == null) {
                    mStyle = new MessageListStyle(parent.getContext());
                }
                ((DefaultMessageViewHolder) holder).applyStyle(mStyle);
            }
            return holder;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create holder " + holderClass, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseMessageViewHolder holder = (BaseMessageViewHolder) viewHolder;
        holder.mPosition = position;
        holder.mImageLoader = mImageLoader;
        holder.mMsgClickListener = mMsgClickListener;
        holder.mMsgLongClickListener = mMsgLongClickListener;
        holder.mAvatarClickListener = mAvatarClickListener;
        holder.mMsgStatusViewClickListener = mMsgStatusViewClickListener;
        holder.onBind(mItems.get(position));
    }
}
