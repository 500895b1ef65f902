package com.renveto.ui.im.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.BaseMessageViewHolder;
import cn.jiguang.imui.messages.MessageListStyle;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.view.RoundImageView;

import com.elsanex.app.android.R;

/**
 * Shows an image message (a URL already uploaded) in the chat list, on the sending or receiving
 * side; the layouts are item_send_photo and item_receive_photo.
 */
public class CustomImageHolder extends BaseMessageViewHolder<IMessage>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private final boolean mIsSender;
    private final ImageView mPhotoIv;
    private final TextView mDateTv;
    private final RoundImageView mAvatarIv;
    private final TextView mDisplayNameTv;
    private final ImageButton mResendIb;
    private final ProgressBar mSendingPb;

    public CustomImageHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mPhotoIv = (ImageView) itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mDateTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = (RoundImageView) itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mDisplayNameTv = itemView.findViewById(isSender ?
                R.id.aurora_tv_msgitem_sender_display_name : R.id.aurora_tv_msgitem_receiver_display_name);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        int show = mIsSender ? style.getShowSenderDisplayName() : style.getShowReceiverDisplayName();
        mDisplayNameTv.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());
        ViewGroup.LayoutParams layoutParams = mAvatarIv.getLayoutParams();
        layoutParams.width = style.getAvatarWidth();
        layoutParams.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(layoutParams);
        mAvatarIv.setBorderRadius(style.getAvatarRadius());
    }

    @Override
    public void onBind(final IMessage message) {
        String time = message.getTimeString();
        mDateTv.setVisibility(time != null && time.length() > 0 ? View.VISIBLE : View.GONE);
        mDateTv.setText(time);

        if (mImageLoader != null) {
            mImageLoader.loadImage(mPhotoIv, message.getMediaFilePath());
            String avatar = message.getFromUser().getAvatarFilePath();
            if (avatar != null) {
                mImageLoader.loadAvatarImage(mAvatarIv, avatar);
            }
        }
        if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
            mDisplayNameTv.setText(message.getFromUser().getDisplayName());
        }

        if (mIsSender) {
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

        mPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        });
        mPhotoIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(message);
                }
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
