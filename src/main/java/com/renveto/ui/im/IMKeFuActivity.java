/*
 * A customer-service chat screen that sends text, image and order-card messages over a shared
 * session and shows them in a list with the newest message at position 0. Each outgoing request
 * goes through sendMessage, which sends the JSON, turns the same request into a ChatMessage and
 * keeps it in the SessionManager pending set until a 200 answer sets its final status. Server
 * answers arrive as local broadcasts handled by MessageReceiver: incoming messages, send feedback,
 * history pages (205) and the login answer (201). History is paged, and pageIndex with
 * isLoadingHistory keeps one page request out at a time.
 */
package com.renveto.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.image.ImageHelper;
import app.util.DateUtil;
import app.util.DialogUtil;
import app.util.StringUtil;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MessageList;
import cn.jiguang.imui.messages.MsgListAdapter;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.bean.MessageListOrder;
import com.renveto.bean.imjson.ImJsonBean;
import com.renveto.bean.imjson.ImJsonReq;
import com.renveto.bean.imjson.ImJsonResp;
import com.renveto.ui.im.holder.CustomImageHolder;
import com.renveto.ui.im.holder.CustomOrderHolder;
import com.renveto.ui.im.mina.SessionManager;
import com.renveto.ui.my.order.OrderDetailActivity;
import com.renveto.view.ChatInputLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import telvovio.view.album.MyPreActivity2;

public class IMKeFuActivity extends BaseActivity {

    MessageList messageList;
    ChatInputLayout chatInputLayout;
    MsgListAdapter<ChatMessage> adapter;
    private MessageListOrder order;
    /**
     * The number of the last history page whose request actually went out.
     */
    private int pageIndex = 1;
    /**
     * Set from the moment a history request goes out until its 205 answer arrives; while it is
     * set, load-more asks for nothing.
     */
    private boolean isLoadingHistory = false;
    /**
     * The add time of the last message sent from this screen. It starts at 0, so the first sent
     * message with a positive time always gets a label.
     */
    private Long lastMessageTime = 0L;

    private InputMethodManager inputMethodManager3;
    private Window window;

    /**
     * Rebuilds a request from a shown message so a failed one can be resent: an image resends its
     * media path, a sent order card sends a field-by-field copy of its order, and any other type
     * sends its text. A SEND_CUSTOM message needs a non-null order here.
     */
    private ImJsonReq buildRequest(ChatMessage message) {
        ImJsonReq req = new ImJsonReq();
        if (message.getType() == IMessage.MessageType.SEND_IMAGE) {
            req.setImageMessageType(message.getMediaFilePath());
        } else if (message.getType() == IMessage.MessageType.SEND_CUSTOM) {
            MessageListOrder order = new MessageListOrder();
            order.setOrderId(message.getOrder().getOrderId());
            order.setLogo(message.getOrder().getLogo());
            order.setOrderSn(message.getOrder().getOrderSn());
            order.setOrderAmount(message.getOrder().getOrderAmount());
            order.setOrderTime(message.getOrder().getOrderTime());
            order.setOrderLabel(message.getOrder().getOrderLabel());
            req.setOrderMessageType(order);
        } else {
            req.setTextMessage(message.getText());
        }
        return req;
    }

    /**
     * 服务器消息转客户端消息
     */
    private ChatMessage toMessage(ImJsonBean respBean) {
        return toMessageWithTime(respBean, false);
    }

    /**
     * 服务器消息转客户端消息
     */
    private ChatMessage toMessageWithTime(ImJsonBean respBean, boolean hasTime) {
        ChatMessage chatMessage = null;
        // A person_type of "1" marks a message from this side; it picks the SEND_ variant of each
        // type and decides the status set below.
        boolean fromUser = "1".equals(respBean.getPerson_type());


        // Type "1" is text, "2" is an image shown from image_url, and "3" is an order card whose
        // MessageListOrder is filled from the bean's order fields.
        if ("1".equals(respBean.getType())) {
            chatMessage = new ChatMessage(respBean.getMessage(), fromUser ? IMessage.MessageType.SEND_TEXT : IMessage.MessageType.RECEIVE_TEXT);
        }

        if ("2".equals(respBean.getType())) {
            chatMessage = new ChatMessage(null, fromUser ? IMessage.MessageType.SEND_IMAGE : IMessage.MessageType.RECEIVE_IMAGE);
            chatMessage.setMediaFilePath(respBean.getImage_url());
        }

        if ("3".equals(respBean.getType())) {
            chatMessage = new ChatMessage(null, fromUser ? IMessage.MessageType.SEND_CUSTOM : IMessage.MessageType.RECEIVE_CUSTOM);
            MessageListOrder order = new MessageListOrder();
            order.setOrderId(respBean.getOrder_id());
            order.setOrderSn(respBean.getOrder_sn());
            order.setLogo(respBean.getOrder_image());
            order.setOrderTime(respBean.getOrder_time());
            order.setOrderAmount(respBean.getOrder_amount());
            order.setOrderLabel(respBean.getOrder_status_label());
            chatMessage.setOrder(order);
        }

        // Any type other than "1", "2" or "3" becomes an EVENT row that holds the bean's message
        // text.
        if (chatMessage == null) {
            chatMessage = new ChatMessage(respBean.getMessage(), IMessage.MessageType.EVENT);
        }

        // The server req_id becomes the message id, so the req_id in a 200 answer finds this
        // message in the pending set; an empty req_id keeps the random id.
        chatMessage.setMsgId(respBean.getReq_id());
        chatMessage.setFromUser(new ChatPerson(respBean.getPerson_id(), respBean.getPerson_name(), respBean.getPerson_image()));
        if (fromUser) {
            // hasTime is true only for a message built from a request just sent, which gets a time
            // label and stays pending until its 200 answer. History and echoed messages, built
            // with hasTime false, are final at once.
            if (hasTime) {
                // For example, with lastMessageTime at 1000, an add time of 1059 gets no label and
                // 1060 gets one; a time of 0 or less never gets one. lastMessageTime is updated
                // either way, so the gap is measured from the previous sent message whether or not
                // that one was labeled.
                if (respBean.getAddTimeLong() > 0 && respBean.getAddTimeLong() - lastMessageTime >= 60) {
                    chatMessage.setTimeString(DateUtil.formatTimestamp(respBean.getAdd_time(), DateUtil.DATE_TIME_PATTERN));
                }
                lastMessageTime = respBean.getAddTimeLong();
                chatMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
                SessionManager.getInstance().putMessage(chatMessage);
            } else {
                chatMessage.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
            }
        } else {
            // Every message not from this side shows as received, whatever hasTime is.
            chatMessage.setMessageStatus(IMessage.MessageStatus.RECEIVE_SUCCEED);
        }
        return chatMessage;
    }

    /**
     * Sends the order card as a new message; onResume uses this for the order passed in the
     * intent.
     */
    private void sendOrder(MessageListOrder order) {
        ImJsonReq req = new ImJsonReq();
        req.setOrderMessageType(order);
        sendMessage(req);
    }

    /**
     * Sends the request and shows it as the newest message: SEND_GOING until acknowledged, or
     * SEND_FAILED at once when there is no connection to send it on (then it can be resent).
     */
    private void sendMessage(ImJsonReq req) {
        // The send happens first so its result decides the shown status. toMessageWithTime has
        // already put the message in the pending set, so it is removed when nothing was sent,
        // leaving no entry that waits for an answer.
        boolean sent = sendJson(req.getSendJson());
        ChatMessage message = toMessageWithTime(req, true);
        if (!sent) {
            message.setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
            SessionManager.getInstance().removeMessage(message.getMsgId());
        }
        // addToStart puts the message at position 0, the newest end of the list, and the true
        // argument scrolls there.
        adapter.addToStart(message, true);
    }

    /**
     * Asks for one history page; while it is out no further page is asked for. Not connected yet:
     * page 1 is asked for again when the login answer (201) arrives.
     */
    private void loadHistory(int pageIndex) {
        ImJsonReq req = new ImJsonReq();
        req.setHistoryMessageType(pageIndex);
        // The flag takes sendJson's result, so a request that could not be sent leaves it false,
        // and the next load-more or the 201 answer can ask again.
        isLoadingHistory = sendJson(req.getSendJson());
    }

    private void sendImage(String imgFilePath) {
        ImJsonReq req = new ImJsonReq();
        req.setImageMessageType(imgFilePath);
        sendMessage(req);
    }

    private void initAdapter() {
        // The adapter is built only once, and every listener below uses this single instance for
        // the life of the activity.
        if (adapter == null) {
            ImageLoader imageLoader = new ImageLoader() {
                @Override
                public void loadAvatarImage(ImageView avatarImageView, String string) {
                    // An empty avatar URL shows the default logo without loading anything; every
                    // other value, null included, is passed on to ImageHelper.
                    if ("".equals(string)) {
                        avatarImageView.setImageResource(R.drawable.bg_default_logo);
                    } else {
                        ImageHelper.displayImage(string, avatarImageView);
                    }
                }

                @Override
                public void loadImage(ImageView imageView, String string) {
                    ImageHelper.displayImage(string, imageView);
                }
            };

            // 使用自定义的消息 Holder
            MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
            adapter = new MsgListAdapter<ChatMessage>("0", holdersConfig, imageLoader);

            //注册订单卡片
            holdersConfig.setSendCustomMsg(CustomOrderHolder.class, R.layout.im_item_custom_order);
            holdersConfig.setReceiveCustomMsg(CustomOrderHolder.class, R.layout.im_item_custom_order_receive);

            // 使用自定义 Layout
            holdersConfig.setSendPhotoMsg(CustomImageHolder.class, R.layout.item_send_photo);
            holdersConfig.setReceivePhotoMsg(CustomImageHolder.class, R.layout.item_receive_photo);

            adapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<ChatMessage>() {
                @Override
                public void onMessageClick(ChatMessage message) {
                    // Tapping an image that has a non-empty path opens a one-photo preview at
                    // index 0.
                    if (message.getType() == IMessage.MessageType.RECEIVE_IMAGE || message.getType() == IMessage.MessageType.SEND_IMAGE) {
                        if (StringUtil.isNotEmpty(message.getMediaFilePath())) {
                            ArrayList<String> photos = new ArrayList<>();
                            photos.add(message.getMediaFilePath());
                            MyPreActivity2.start(context, photos, 0);
                        }
                    }

                    //查看订单
                    if (message.getType() == IMessage.MessageType.SEND_CUSTOM) {
                        if (message.getOrder() != null) {
                            MessageListOrder order = message.getOrder();
                            OrderDetailActivity.start(context, order.getOrderId(), null);
                        }
                    }


                }
            });

            adapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<ChatMessage>() {
                @Override
                public void onMessageLongClick(final ChatMessage message) {

                    // A long press copies a text message to the clipboard, or offers to save an
                    // image message from the image cache.
                    if (message.getType() == IMessage.MessageType.RECEIVE_TEXT || message.getType() == IMessage.MessageType.SEND_TEXT) {
                        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        mClipboardManager.setText(message.getText());
                        showToast("复制文本成功");
                    }

                    if (message.getType() == IMessage.MessageType.RECEIVE_IMAGE || message.getType() == IMessage.MessageType.SEND_IMAGE) {
                        DialogUtil.showCancelDialog(IMKeFuActivity.this, "保存图片到手机？", new DialogUtil.ConfirmListener() {
                            @Override
                            public void onOkClick() {
                                ImageHelper.saveCachedImage(IMKeFuActivity.this, message.getMediaFilePath());
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }

                }
            });

            adapter.setMsgStatusViewClickListener(new MsgListAdapter.OnMsgStatusViewClickListener<ChatMessage>() {
                @Override
                public void onStatusViewClick(final ChatMessage message) {
                    // Only a failed send offers a resend; tapping the status view in any other
                    // state does nothing.
                    if (message.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED) {
                        DialogUtil.showCancelDialog(IMKeFuActivity.this, "重发该消息？", new DialogUtil.ConfirmListener() {
                            @Override
                            public void onOkClick() {
                                // The failed row goes away and the message is sent again as a
                                // new one, under the new request's req_id.
                                adapter.delete(message);
                                sendMessage(buildRequest(message));
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }

                }
            });

            adapter.setOnLoadMoreListener(new MsgListAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(int page, int totalCount) {
                    // pageIndex moves on only when the request for the next page actually went
                    // out, so a failed send asks for the same page next time. For example, at
                    // pageIndex 1 with no connection, loadHistory(2) leaves isLoadingHistory false
                    // and pageIndex stays 1.
                    if (!isLoadingHistory) {
                        loadHistory(pageIndex + 1);
                        if (isLoadingHistory) {
                            pageIndex++;
                        }
                    }
                }
            });

            messageList.setAdapter(adapter);
        }
    }

    /**
     * Reports whether SessionManager took the JSON for sending; a false result marks a message
     * failed at once and leaves a history page to be asked for again.
     */
    private boolean sendJson(String jsonString) {
        return SessionManager.getInstance().send(jsonString);
    }

    private void initViews() {
        inputMethodManager3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        window = getWindow();
        setTitleWithAction("返回", "示例客服");

        messageList = (MessageList) findViewById(R.id.msgList);
        chatInputLayout = (ChatInputLayout) findViewById(R.id.chatInputLayout);

        messageList.setHasFixedSize(true);
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first touch of the list the keyboard is hidden and kept hidden, and focus
                // is cleared. Returning false lets the list still handle the touch for scrolling
                // and clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        View v2 = getCurrentFocus();
                        if (inputMethodManager3 != null && v2 != null) {
                            inputMethodManager3.hideSoftInputFromWindow(v2.getWindowToken(), 0);
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            v.clearFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        chatInputLayout.init(this);
        // The input bar's three results map to the three send paths: text, an image file path and
        // an order card.
        chatInputLayout.setOnInputLayoutListener(new ChatInputLayout.onInputLayoutListener() {
            @Override
            public void onTextResult(String inputText) {
                sendText(inputText);
            }

            @Override
            public void onImageResult(String inputText) {
                sendImage(inputText);
            }

            @Override
            public void onOrderResult(MessageListOrder inputText) {
                sendOrder(inputText);
            }

            @Override
            public void onInputFocusChange(boolean hasFocus) {
                if (hasFocus) {
                    //获取焦点
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.getLayoutManager().scrollToPosition(0);
                        }
                    }, 200);
                }
            }
        });
    }

    private void sendText(String message) {
        ImJsonReq req = new ImJsonReq();
        req.setTextMessage(message);
        sendMessage(req);
    }


    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast carries an action and a JSON content string, and only
            // "action_message_received" is parsed, into an ImJsonResp.
            String action = intent.getStringExtra("action");
            String content = intent.getStringExtra("content");

            if ("action_message_received".equals(action)) {
                ImJsonResp resp = new Gson().fromJson(content, ImJsonResp.class);

                switch (resp.getTypeInteger()) {
                    //接收消息
                    case 1:
                    case 2:
                    case 3:
                        adapter.addToStart(toMessage(resp), true);
                        break;

                    //发送反馈
                    case 200:
                        // Status "1" marks a successful send and any other status a failed one;
                        // the pending message is updated to SEND_SUCCEED or SEND_FAILED, then
                        // dropped from the pending set. A reply to a request that is no pending
                        // message (a history request before the login answer) changes nothing.
                        {
                            ChatMessage message = SessionManager.getInstance().getMessage(resp.getReq_id());
                            if (message != null) {
                                message.setMessageStatus("1".equals(resp.getStatus())
                                        ? IMessage.MessageStatus.SEND_SUCCEED
                                        : IMessage.MessageStatus.SEND_FAILED);
                                adapter.updateMessage(message);
                                SessionManager.getInstance().removeMessage(resp.getReq_id());
                            }
                        }
                        break;
                    case 205:
                        //历史消息
                        isLoadingHistory = false;
                        ArrayList<ImJsonResp> datas = resp.getList();
                        // The page is reversed so each time gap is measured from the message
                        // before it. For example, add times 100, 130 and 200 put labels on 100 (a
                        // gap of 100 from 0), none on 130 (a gap of 30) and one on 200 (a gap of
                        // 70).
                        Collections.reverse(datas);
                        List<ChatMessage> list = new ArrayList<>();
                        // timeBox starts at 0 on every page, so the first message with a positive
                        // time on each page is always labeled, whatever the neighbouring pages
                        // hold.
                        long timeBox = 0L;
                        for (int i = 0; i < datas.size(); i++) {
                            ImJsonBean bean = datas.get(i);
                            ChatMessage obj = toMessage(bean);
                            if (bean.getAddTimeLong() > 0 && bean.getAddTimeLong() - timeBox >= 60) {
                                obj.setTimeString(DateUtil.formatTimestamp(bean.getAdd_time(), DateUtil.DATE_TIME_PATTERN));
                            }
                            timeBox = bean.getAddTimeLong();
                            list.add(obj);
                        }
                        // The page goes back to its original order and is added at the end of the
                        // list, the far end from position 0, where new messages go.
                        Collections.reverse(list);
                        adapter.addToEnd(list);
                        // Only the first page jumps to the newest message; later pages leave the
                        // scroll position to the list.
                        if (pageIndex == 1) {
                            adapter.getLayoutManager().scrollToPosition(0);
                        }
                        // Showing a history page resets the session's unread counter to 0.
                        SessionManager.getInstance().setUnreadCount(0);
                        break;
                }

                // Logged in (the server's 201): the first page is asked for if it was not yet.
                if ("201".equals(resp.getType()) && adapter.getItemCount() == 0 && !isLoadingHistory) {
                    // The assignment also resets pageIndex, so load-more continues from page 2.
                    loadHistory(pageIndex = 1);
                }
            }
        }
    }

    private MessageReceiver mReceiver;

    /**
     * Listens only on the local broadcast action used by the session, and must be paired with
     * unregisterReceiver3 in onDestroy.
     */
    private void registerReceiver3() {
        mReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // 注册Intent Filter。
        filter.addAction("com.elsanex.app.android.mina.broadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver3() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the pickers opened by the input bar come back through the activity and are
        // handed on to the input bar.
        if (chatInputLayout != null) {
            chatInputLayout.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_demo);
        // An order passed in the intent is offered for sending in onResume.
        order = (MessageListOrder) getIntent().getSerializableExtra("order");
        // The views are set up before the adapter because the adapter attaches itself to
        // messageList. The receiver is registered before the first history request so that
        // request's 205 answer has a listener.
        initViews();
        initAdapter();
        registerReceiver3();
        loadHistory(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver3();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen asks the session to check its connection.
        SessionManager.getInstance().checkConnection();

        // Both buttons clear the order, so it is offered only once and not again on the next
        // resume.
        if (order != null) {
            DialogUtil.showConfirmDialog(context, "发送该订单？", new DialogUtil.ConfirmListener() {
                @Override
                public void onOkClick() {
                    sendOrder(order);
                    order = null;
                }

                @Override
                public void onCancelClick() {
                    order = null;
                }
            });
        }

    }
}
