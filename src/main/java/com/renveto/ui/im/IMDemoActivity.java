/*
 * Runs a customer-service chat screen over a socket session. Outgoing text, image and order
 * messages are serialized by ImJsonReq, sent through SessionManager and shown at once, while
 * replies arrive as local broadcasts and are parsed into ChatMessage rows. onCreate must build the
 * views, then the adapter, then register the receiver and start MinaService, because the receiver
 * and the input callbacks write into the adapter. History is requested by page number, and a type
 * "201" reply loads the first page and, if the screen was opened with an order, offers to send it.
 */
package com.renveto.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.image.ImageHelper;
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
import com.renveto.cache.CookieStore;
import com.renveto.ui.im.holder.CustomOrderHolder;
import com.renveto.ui.im.mina.MinaService;
import com.renveto.ui.im.mina.SessionManager;
import com.renveto.ui.my.order.OrderDetailActivity;
import com.renveto.view.ChatInputLayout;

import java.util.ArrayList;
import java.util.List;

import telvovio.view.album.MyPreActivity2;

/**
 * 在线客服
 */
@Deprecated
public class IMDemoActivity extends BaseActivity {

	ImageLoader imageLoader;
	MessageList messageList;
	private MsgListAdapter<ChatMessage> adapter;
	ChatInputLayout chatInputLayout;
	private InputMethodManager inputMethodManager2;
	private Window window;

	/**
	 * Order passed in the launching intent; set to null once sent, so the send prompt is not
	 * offered again.
	 */
	private MessageListOrder pendingOrder;

	private MessageReceiver receiver;

	/**
	 * Last history page requested; onLoadMore pre-increments it, so the first scroll-back asks for
	 * page 2.
	 */
	private int page = 1;
	private boolean loading = false;

	private ChatMessage buildMessage(ImJsonBean resp) {
		return buildMessage(resp, false);
	}

	/**
	 * Maps a bean to a list row by its type string: "1" a text row, "2" an image row, "3" an order
	 * card, anything else an event row, with person_type "1" picking the send-side variant.
	 * Status: own message with send true gives SEND_GOING, own message from history gives
	 * SEND_SUCCEED, any other gives RECEIVE_SUCCEED.
	 */
	private ChatMessage buildMessage(ImJsonBean resp, boolean send) {
		ChatMessage message = null;
		boolean isSender = "1".equals(resp.getPerson_type());
		if ("1".equals(resp.getType())) {
			message = new ChatMessage(resp.getMessage(), isSender ? IMessage.MessageType.SEND_TEXT : IMessage.MessageType.RECEIVE_TEXT);
		} else if ("2".equals(resp.getType())) {
			message = new ChatMessage(null, isSender ? IMessage.MessageType.SEND_IMAGE : IMessage.MessageType.RECEIVE_IMAGE);
			message.setMediaFilePath(resp.getImage_url());
		} else if ("3".equals(resp.getType())) {
			message = new ChatMessage(null, isSender ? IMessage.MessageType.SEND_CUSTOM : IMessage.MessageType.RECEIVE_CUSTOM);
			MessageListOrder order = new MessageListOrder();
			order.setOrderId(resp.getOrder_id());
			order.setOrderSn(resp.getOrder_sn());
			order.setLogo(resp.getOrder_image());
			order.setOrderTime(resp.getOrder_time());
			order.setOrderAmount(resp.getOrder_amount());
			order.setOrderLabel(resp.getOrder_status_label());
			message.setOrder(order);
		} else {
			message = new ChatMessage(resp.getMessage(), IMessage.MessageType.EVENT);
		}
		message.setFromUser(new ChatPerson(resp.getPerson_id(), resp.getPerson_name(), resp.getPerson_image()));
		message.setMessageStatus(isSender ? send ? IMessage.MessageStatus.SEND_GOING : IMessage.MessageStatus.SEND_SUCCEED : IMessage.MessageStatus.RECEIVE_SUCCEED);
		return message;
	}

	/**
	 * Orders, images and text all follow one pattern: the JSON goes out first, then the same
	 * request, used as an ImJsonBean, is added at position 0 with SEND_GOING status.
	 */
	private void sendOrder(MessageListOrder bean) {
		ImJsonReq req = new ImJsonReq();
		req.setOrderMessageType(bean);
		sendJson(req.getSendJson());
		adapter.addToStart(buildMessage(req, true), true);
	}

	/**
	 * Only sends the request; the rows come back later as a type "205" reply handled in
	 * MessageReceiver.
	 */
	private void loadHistory(int page) {
		ImJsonReq req = new ImJsonReq();
		req.setHistoryMessageType(page);
		sendJson(req.getSendJson());
	}

	private void sendImage(String url) {
		ImJsonReq req = new ImJsonReq();
		req.setImageMessageType(url);
		sendJson(req.getSendJson());
		adapter.addToStart(buildMessage(req, true), true);
	}

	private void initAdapter() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader() {

				@Override
				public void loadAvatarImage(ImageView avatarImageView, String avatarPath) {
					// Paths of the form "R.drawable.name" are resolved by name to a drawable in
					// this package, so "R.drawable.ic_avatar" looks up "ic_avatar"; any other path
					// is loaded through ImageHelper.
					if (avatarPath.contains("R.drawable")) {
						Object drawRes = getResources().getIdentifier(avatarPath.replace("R.drawable.", ""), "drawable",
								getPackageName());
						avatarImageView.setImageResource((Integer) drawRes);
					} else {
						ImageHelper.displayImage(avatarPath, avatarImageView);
					}
				}

				@Override
				public void loadImage(ImageView imageView, String string) {
					ImageHelper.displayImage(string, imageView);
				}
			};
		}
		if (adapter == null) {
			MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();

			adapter = new MsgListAdapter<>("0", holdersConfig, imageLoader);

			holdersConfig.setSendCustomMsg(CustomOrderHolder.class, R.layout.im_item_custom_order);
			adapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<ChatMessage>() {
				@Override
				public void onMessageClick(ChatMessage message) {
					// Image rows open a one-image preview when a path is set; sent order cards
					// open the order detail by id; other row types do nothing.
					if (message.getType() == IMessage.MessageType.RECEIVE_IMAGE || message.getType() == IMessage.MessageType.SEND_IMAGE) {
						if (StringUtil.isNotEmpty(message.getMediaFilePath())) {
							ArrayList<String> localImages = new ArrayList<String>();
							localImages.add(message.getMediaFilePath());
							MyPreActivity2.start(context, localImages, 0);
						}
					} else if (message.getType() == IMessage.MessageType.SEND_CUSTOM) {
						if (message.getOrder() != null) {
							MessageListOrder order = message.getOrder();
							OrderDetailActivity.start(IMDemoActivity.this.context, order.getOrderId(), null);
						}
					}
				}
			});
			adapter.setMsgStatusViewClickListener(new MsgListAdapter.OnMsgStatusViewClickListener<ChatMessage>() {
				@Override
				public void onStatusViewClick(ChatMessage message) {
				}
			});
			adapter.setOnLoadMoreListener(new MsgListAdapter.OnLoadMoreListener() {
				@Override
				public void onLoadMore(int page, int totalCount) {
					if (!loading) {
						loadHistory(++IMDemoActivity.this.page);
					}
				}
			});
			messageList.setAdapter(adapter);
		}
	}

	private void sendJson(String json) {
		SessionManager.getInstance().send((Object) json);
	}

	private void initViews() {
		inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		window = this.getWindow();
		setTitleWithAction("返回", "星海客服");
		messageList = (MessageList) findViewById(R.id.msgList);
		chatInputLayout = (ChatInputLayout) findViewById(R.id.chatInputLayout);
		messageList.setHasFixedSize(true);
		// On each touch-down the keyboard is hidden and focus cleared; returning false lets the
		// list still receive the event and scroll.
		messageList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						View view = getCurrentFocus();
						if (inputMethodManager2 != null && view != null) {
							inputMethodManager2.hideSoftInputFromWindow(view.getWindowToken(), 0);
							window.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
											WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
		chatInputLayout.setOnInputLayoutListener(new ChatInputLayout.onInputLayoutListener() {
			@Override
			public void onTextResult(String message) {
				sendText(message);
			}

			@Override
			public void onImageResult(String target) {
				sendImage(target);
			}

			@Override
			public void onOrderResult(MessageListOrder order) {
				sendOrder(order);
			}

			@Override
			public void onInputFocusChange(boolean hasFocus) {
				// Jumps to position 0, where addToStart places new messages, whenever the input
				// gains or loses focus.
				adapter.getLayoutManager().scrollToPosition(0);
			}
		});
	}

	private void sendText(String value) {
		ImJsonReq req = new ImJsonReq();
		req.setTextMessage(value);
		sendJson(req.getSendJson());
		adapter.addToStart(buildMessage(req, true), true);
	}

	/**
	 * Registers through LocalBroadcastManager, so only broadcasts sent inside this app reach
	 * MessageReceiver; onDestroy unregisters the same instance.
	 */
	private void registerReceiver2() {
		receiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter("com.elsanex.app.android.mina.broadcast");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	private void startChat() {
		registerReceiver2();
		startMinaService();
	}

	private void startMinaService() {
		Intent intent = new Intent(this, MinaService.class);
		startService(intent);
	}

	private void stopMinaService() {
		Intent intent = new Intent(this, MinaService.class);
		stopService(intent);
	}

	private void unregisterReceiver2() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (chatInputLayout != null) {
			// Every activity result is passed on, whatever the request code, so the input layout
			// can handle the ones it started.
			chatInputLayout.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_demo);
		pendingOrder = (MessageListOrder) getIntent().getSerializableExtra("order");
		new ChatPerson(CookieStore.getCookies().getUserId(), CookieStore.getCookies().getNickName(), CookieStore.getCookies().getUserImg());
		initViews();
		initAdapter();
		startChat();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the chat service and then drops the receiver, so later broadcasts no longer reach
		// this activity's adapter.
		stopMinaService();
		unregisterReceiver2();
	}

	/**
	 * Handles only the received-message action. Types "1" and "2" become incoming rows added at
	 * position 0 with the sender taken from the payload; "3", "200" and unknown types are dropped.
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getStringExtra("action");
			String content = intent.getStringExtra("content");
			if ("action_message_received".equals(action)) {
				final ImJsonResp resp = new Gson().fromJson(content, ImJsonResp.class);
				final ChatPerson person = new ChatPerson(resp.getPerson_id(), resp.getPerson_name(), resp.getPerson_image());
				ChatMessage message = null;
				if ("1".equals(resp.getType())) {
					message = new ChatMessage(resp.getMessage(), IMessage.MessageType.RECEIVE_TEXT);
				} else if ("2".equals(resp.getType())) {
					message = new ChatMessage(null, IMessage.MessageType.RECEIVE_IMAGE);
					message.setMediaFilePath(resp.getImage_url());
				} else if ("3".equals(resp.getType())) {
					return;
				} else if ("201".equals(resp.getType())) {
					// Asks for page 1 of history. Confirming sends the order and clears
					// pendingOrder, while cancelling leaves it set, so a later "201" reply prompts
					// again.
					loadHistory(1);
					if (pendingOrder != null) {
						DialogUtil.showConfirmDialog(IMDemoActivity.this.context, "发送该订单？", new DialogUtil.ConfirmListener() {
							@Override
							public void onOkClick() {
								sendOrder(pendingOrder);
								pendingOrder = null;
							}

							@Override
							public void onCancelClick() {

							}
						});
					}
					return;
				} else if ("205".equals(resp.getType())) {
					List<ChatMessage> messages = new ArrayList<>();
					// Each history bean goes through buildMessage with send false, so own messages
					// show as SEND_SUCCEED; addToEnd places them after the rows already shown.
					for (int i = 0; i < resp.getList().size(); i++) {
						messages.add(buildMessage((ImJsonBean) resp.getList().get(i)));
					}
					adapter.addToEnd(messages);
					// Only the first page scrolls to position 0; later pages leave the scroll
					// position as it is.
					if (page == 1) {
						adapter.getLayoutManager().scrollToPosition(0);
					}
					return;
				} else if ("200".equals(resp.getType())) {
					return;
				} else {
					return;
				}
				message.setFromUser(person);
				adapter.addToStart(message, true);
			}
		}
	}

}
