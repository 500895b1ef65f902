// Stand-in replacement for the Aurora IMUI messagelist library (cn.jiguang.imui), which no registry serves;
// written from this app's callers (ui/im), with only the members they call.
package cn.jiguang.imui.messages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jiguang.imui.R;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.view.RoundImageView;

/**
 * Common part of the library's own rows: time label, avatar, name, and on the sending side the
 * sending spinner and the resend button. Subclasses bind the bubble.
 */
abstract class RowViewHolder extends BaseMessageViewHolder<IMessage> implements MsgListAdapter.DefaultMessageViewHolder {

    protected final boolean mIsSender;
    protected final TextView mDateTv;
    protected final RoundImageView mAvatarIv;
    protected final TextView mDisplayNameTv;
    protected final ImageButton mResendIb;
    protected final ProgressBar mSendingPb;

    RowViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mDisplayNameTv = itemView.findViewById(isSender ? R.id.aurora_tv_msgitem_sender_display_name
                : R.id.aurora_tv_msgitem_receiver_display_name);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        if (mDisplayNameTv != null) {
            int show = mIsSender ? style.getShowSenderDisplayName() : style.getShowReceiverDisplayName();
            mDisplayNameTv.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
        }
        if (mDateTv != null) {
            mDateTv.setTextSize(style.getDateTextSize());
            mDateTv.setTextColor(style.getDateTextColor());
        }
        if (mAvatarIv != null) {
            ViewGroup.LayoutParams lp = mAvatarIv.getLayoutParams();
            lp.width = style.getAvatarWidth();
            lp.height = style.getAvatarHeight();
            mAvatarIv.setLayoutParams(lp);
            mAvatarIv.setBorderRadius(style.getAvatarRadius());
        }
    }

    /** Binds the time label, avatar, name and send status; then the subclass binds the bubble. */
    @Override
    public void onBind(final IMessage message) {
        if (mDateTv != null) {
            String time = message.getTimeString();
            mDateTv.setVisibility(time != null && time.length() > 0 ? View.VISIBLE : View.GONE);
            mDateTv.setText(time);
        }
        if (mAvatarIv != null) {
            String avatar = message.getFromUser() == null ? null : message.getFromUser().getAvatarFilePath();
            if (mImageLoader != null && avatar != null) {
                mImageLoader.loadAvatarImage(mAvatarIv, avatar);
            }
            mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAvatarClickListener != null) {
                        mAvatarClickListener.onAvatarClick(message);
                    }
                }
            });
        }
        if (mDisplayNameTv != null && mDisplayNameTv.getVisibility() == View.VISIBLE && message.getFromUser() != null) {
            mDisplayNameTv.setText(message.getFromUser().getDisplayName());
        }
        if (mIsSender && mSendingPb != null && mResendIb != null) {
            IMessage.MessageStatus status = message.getMessageStatus();
            mSendingPb.setVisibility(status == IMessage.MessageStatus.SEND_GOING ? View.VISIBLE : View.GONE);
            mResendIb.setVisibility(status == IMessage.MessageStatus.SEND_FAILED ? View.VISIBLE : View.GONE);
            mResendIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMsgStatusViewClickListener != null) {
                        mMsgStatusViewClickListener.onStatusViewClick(message);
                    }
                }
            });
        }
        bindBubble(message);
    }

    /** Click and long click on the bubble go to the adapter's listeners. */
    protected void wireBubble(View bubble, final IMessage message) {
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        });
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(message);
                }
                return true;
            }
        });
    }

    protected abstract void bindBubble(IMessage message);
}
