/*
 * Renders one chat-list row that shows an order card, for either the sending or the receiving
 * side, which is fixed when the holder is built. The constructor looks up the row's views.
 * applyStyle sizes the avatar, styles the date and shows or hides the display name from the list
 * style. onBind fills the card from the message's order and wires click, long-click, avatar and
 * resend listeners to the listener fields held by the base holder. onBind fills the display name
 * only when applyStyle or the layout has left that view visible.
 */
package com.renveto.ui.im.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DateUtil;
import app.util.StringUtil;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.BaseMessageViewHolder;
import cn.jiguang.imui.messages.MessageListStyle;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.view.RoundImageView;

import com.elsanex.app.android.R;
import com.renveto.ui.im.ChatMessage;

public class CustomOrderHolder extends BaseMessageViewHolder<IMessage>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private TextView mDisplayNameTv;
    private TextView mTitleTv;
    private TextView mTimeTv;
    private TextView mAmountTv;
    private ImageView mLogoIv;
    private TextView mDateTv;
    private RoundImageView mAvatarIv;

    private ImageButton mResendIb;
    private ProgressBar mSendingPb;

    /**
     * Picks which display-name view is used and whether the sending spinner and resend button are
     * styled and updated.
     */
    private boolean mIsSender;
    private View mCustomLL;

    /**
     * Only the display-name id depends on isSender; every other id is shared, so both row layouts
     * are expected to contain them.
     */
    public CustomOrderHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mCustomLL = itemView.findViewById(R.id.aurora_ll_msgitem_custom);
        mLogoIv = (ImageView) itemView.findViewById(R.id.aurora_ll_msgitem_custom_logo);
        mTitleTv = (TextView) itemView.findViewById(R.id.aurora_ll_msgitem_custom_title);
        mTimeTv = (TextView) itemView.findViewById(R.id.aurora_ll_msgitem_custom_time);
        mAmountTv = (TextView) itemView.findViewById(R.id.aurora_ll_msgitem_custom_amount);
        mDateTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = (RoundImageView) itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mDisplayNameTv = itemView.findViewById(isSender ?
                R.id.aurora_tv_msgitem_sender_display_name : R.id.aurora_tv_msgitem_receiver_display_name);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
    }

    @Override
    public void applyStyle(MessageListStyle messageListStyle) {
        // Only sender rows touch the progress bar, which matches onBind updating the status views
        // only for the sender.
        if (mIsSender) {
            if (messageListStyle.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(messageListStyle.getSendingProgressDrawable());
            }
            if (messageListStyle.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(messageListStyle.getSendingIndeterminateDrawable());
            }
            // A style value of exactly 1 shows the name; any other value, such as 0, hides it.
            if (messageListStyle.getShowSenderDisplayName() != 1) {
                mDisplayNameTv.setVisibility(View.GONE);
            } else {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (messageListStyle.getShowReceiverDisplayName() != 1) {
                mDisplayNameTv.setVisibility(View.GONE);
            } else {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            }
        }
        mDateTv.setTextSize(messageListStyle.getDateTextSize());
        mDateTv.setTextColor(messageListStyle.getDateTextColor());

        // The avatar's current layout params are edited and then reassigned, so the view is laid
        // out again at the style's width and height.
        ViewGroup.LayoutParams layoutParams = mAvatarIv.getLayoutParams();
        layoutParams.width = messageListStyle.getAvatarWidth();
        layoutParams.height = messageListStyle.getAvatarHeight();
        mAvatarIv.setLayoutParams(layoutParams);
        mAvatarIv.setBorderRadius(messageListStyle.getAvatarRadius());
    }

    @Override
    public void onBind(IMessage message) {
        // The cast assumes every message routed to this holder is a ChatMessage carrying an order;
        // any other IMessage throws ClassCastException here.
        ChatMessage msg = (ChatMessage)message;
        // The title is a fixed order-number label followed by the order serial, and the amount
        // gets a yuan sign in front; both values are concatenated as they come, with no number
        // formatting.
        mTitleTv.setText("订单号：" +  msg.getOrder().getOrderSn());
        mAmountTv.setText("¥" +  msg.getOrder().getOrderAmount());
        ImageHelper.displayImage(msg.getOrder().getLogo(), mLogoIv);
        // An empty order time clears the time view, so a reused row drops its earlier text.
        if (StringUtil.isNotEmpty(msg.getOrder().getOrderTime())) {
            mTimeTv.setText(DateUtil.formatTimestamp(msg.getOrder().getOrderTime(), "yyyy-MM-dd"));
        } else {
            mTimeTv.setText("");
        }

        // A null time string leaves whatever text the date view already holds.
        if (message.getTimeString() != null) {
            mDateTv.setText(message.getTimeString());
        }
        // The avatar loads only when the path is non-empty and an image loader is set. With no
        // loader the avatar is hidden; an empty path with a loader leaves the view as it was.
        if (message.getFromUser().getAvatarFilePath() != null && !message.getFromUser().getAvatarFilePath().isEmpty() &&
                mImageLoader != null) {
            mImageLoader.loadAvatarImage(mAvatarIv, message.getFromUser().getAvatarFilePath());
        } else {
            if (mImageLoader == null) {
                mAvatarIv.setVisibility(View.GONE);
            }
        }
        if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
            mDisplayNameTv.setText(message.getFromUser().getDisplayName());
        }
        // For sender rows each known status picks exactly one of spinner, resend button or
        // neither; any other status matches no case and leaves both views unchanged.
        if (mIsSender) {
            switch (message.getMessageStatus()) {
                case SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    break;
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    // The resend listener is only attached in the failed state, and it reports the
                    // bound message to the status-view listener.
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMsgStatusViewClickListener != null) {
                                mMsgStatusViewClickListener.onStatusViewClick(message);
                            }
                        }
                    });
                    break;
                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    break;
            }
        }
        // The listeners are recreated on every bind, so each one captures the message now bound
        // rather than one from an earlier use of this recycled row.
        mCustomLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        });

        mCustomLL.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(message);
                }
                // Returning true consumes the long press even when no listener is set, so no
                // ordinary click follows it.
                return true;
            }
        });

        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAvatarClickListener != null) {
                    mAvatarClickListener.onAvatarClick(message);
                }
            }
        });
    }
}
