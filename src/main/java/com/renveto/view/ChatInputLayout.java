/*
 * A chat input bar that inflates its own layout and reports text, uploaded image URLs, chosen
 * orders and focus changes to one listener. init must be called with the hosting activity before
 * use. It wires every listener, and the activity is needed for the keyboard, camera, picker and
 * order screen. The panel toggled by emotionIv holds a three-item grid for camera, gallery and
 * order. The host must forward camera and gallery results to handleActivityResult, which fixes the
 * image's rotation, uploads it and passes the returned FileUrl to onImageResult.
 */
package com.renveto.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DialogUtil;
import app.util.PhotoUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.base.GridAdapter;
import com.renveto.base.GridItem;
import com.renveto.base.OnItemClickListener;
import com.renveto.bean.MessageListOrder;
import com.renveto.ui.find.share.ShareAtOrderActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatInputLayout extends LinearLayout {

	public EditText inputEt;
	public ImageView emotionIv;
	public TextView emotionSendTv;
	public View emotionLayout;
	public MyGridView emotionGirdView;

	/**
	 * Request codes compared in handleActivityResult; being final with constant initialisers makes
	 * them valid switch case labels.
	 */
	public final int code_take_photo = 4097;
	public final int code_choose_photo = 4098;
	public final int code_fix_photo = 4099;

	/**
	 * Set by both the camera and gallery launches; only the camera result branch reads its path.
	 */
	public File file;
	public File fixFile;
	public String fixFilePath;

	private BaseActivity baseActivity;

	/**
	 * Whether the panel is open. The focus listener, the toggle and init keep it in step with
	 * emotionLayout's visibility.
	 */
	private boolean emotionShow = false;

	private GridAdapter topGridAdapter;
	private ArrayList<GridItem> topGridItems = new ArrayList<>();

	public ChatInputLayout(Context context) {
		this(context, null);
	}

	public ChatInputLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.x_view_input_chat, this, true);

		inputEt = (EditText) findViewById(R.id.inputEt);
		emotionIv = (ImageView) findViewById(R.id.emotionIv);
		emotionSendTv = (TextView) findViewById(R.id.emotionSendTv);
		emotionLayout = findViewById(R.id.emotionLayout);

		emotionGirdView = (MyGridView) findViewById(R.id.emotionGirdView);
	}

	/**
	 * Shows a progress dialog, uploads the file and dismisses the dialog in onFinish. On code "0"
	 * it passes FileUrl to the listener; any other code shows the server message as a toast.
	 */
	private void uploadImage(String path) {

		DialogUtil.showProgress(getContext(), "上传中...");

		File file = new File(path);
		ApiClient.uploadFile(file, new ApiResponseHandler(getContext(), false) {
			@Override
			public void onFinish() {
				super.onFinish();
				DialogUtil.dismissProgress();
			}

			@Override
			public void onOk(JSONObject responseObject, String code, String message, JSONArray dataJsonArray) {
				if ("0".equals(code)) {
					responseObject.optString("FilePath");
					String fileUrl = responseObject.optString("FileUrl");
					if (onInputLayoutListener != null) {
						onInputLayoutListener.onImageResult(fileUrl);
					}
				} else {
					Toast.makeText(ChatInputLayout.this.getContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * The host activity must call this from its own onActivityResult; unknown request codes and
	 * results other than RESULT_OK do nothing.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case code_take_photo:
			if (resultCode == Activity.RESULT_OK) {
				// Depends on file having been set when the camera was launched from the grid.
				PhotoUtil.fixRotation(baseActivity, file.getAbsolutePath(), new PhotoUtil.FixCallback() {

					@Override
					public void onFixed(String path) {
						uploadImage(path);
					}
				});
			}
			break;
		case code_choose_photo:
			if (resultCode == Activity.RESULT_OK && data != null) {
				if (null != data.getData()) {
					// Gallery results carry a content Uri, which ChatInputUtil turns into a file
					// path.
					String pickedPath = ChatInputUtil.getRealPathFromUri(baseActivity, data.getData());
					// A picked document whose file path can't be found is not sent.
					if (pickedPath == null) {
						break;
					}
					PhotoUtil.fixRotation(baseActivity, pickedPath, new PhotoUtil.FixCallback() {

						@Override
						public void onFixed(String path) {
							uploadImage(path);
						}
					});
				}
			}
			break;
		default:
			break;
		}

	}

	public void init(final BaseActivity baseActivity) {
		this.baseActivity = baseActivity;

		inputEt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				inputEt.getText().toString().trim().length();
				// Focusing the text field closes the panel, so the keyboard and panel are not open
				// together; the listener hears both gaining and losing focus.
				if (hasFocus) {
					emotionShow = false;
					emotionLayout.setVisibility(View.GONE);
				}
				if (onInputLayoutListener != null) {
					onInputLayoutListener.onInputFocusChange(hasFocus);
				}
			}
		});
		inputEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button shows only for non-blank text; for example, "  " keeps it
				// hidden.
				int mInputLen = inputEt.getText().toString().trim().length();
				if (mInputLen == 0) {
					emotionSendTv.setVisibility(View.INVISIBLE);
				} else {
					emotionSendTv.setVisibility(View.VISIBLE);
				}
			}
		});
		emotionSendTv.setVisibility(View.INVISIBLE);
		emotionSendTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is sent untrimmed. The field is cleared only when a listener received
				// it, so with no listener the text stays.
				String string = inputEt.getText().toString();
				if (StringUtil.isNotEmpty(string)) {
					if (onInputLayoutListener != null) {
						onInputLayoutListener.onTextResult(string);
						inputEt.setText("");
					}
				}
			}
		});

		emotionShow = false;
		emotionLayout.setVisibility(View.GONE);

		emotionIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (emotionShow) {
					emotionShow = false;
					emotionLayout.setVisibility(View.GONE);
				} else {
					emotionShow = true;
					emotionLayout.setVisibility(View.VISIBLE);
					// Opening the panel hides the keyboard and clears focus, the reverse of what
					// the focus listener does.
					baseActivity.hideKeyboard();
					inputEt.clearFocus();
				}
			}
		});

		// top grid init
		topGridItems.clear();
		// The click handler below compares position with 1, 2 and 3 for camera, gallery and order.
		topGridItems.add(new GridItem(1, "拍照", R.drawable.im_icon_take_photo, false, null));
		topGridItems.add(new GridItem(2, "图片", R.drawable.im_icon_choose_photo, false, null));
		topGridItems.add(new GridItem(3, "订单", R.drawable.im_icon_choose_order, false, null));
		topGridAdapter = new GridAdapter(baseActivity, topGridItems);
		topGridAdapter.setLayoutId(R.layout.activity_index_top_grid_item);
		emotionGirdView.setAdapter(topGridAdapter);
		topGridAdapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position, int id) {
				if (position == 1) {
					// Both image sources need mounted external storage; otherwise a toast is shown
					// and nothing is launched.
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						baseActivity.showToast("sdcard 未打开");
						return;
					}
					file = PhotoUtil.startCamera(baseActivity, code_take_photo);
				} else if (position == 2) {
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						baseActivity.showToast("sdcard 未打开");
						return;
					}
					// This branch also stores its result in file, though the gallery result takes
					// its path from the returned Uri.
					file = PhotoUtil.startPickImage(baseActivity, code_choose_photo);
				} else if (position == 3) {
					// Order picking is offered only when a listener is set, because the confirmed
					// order goes straight to it.
					if (onInputLayoutListener != null) {
						ShareAtOrderActivity.start(baseActivity, new ShareAtOrderActivity.OnOrderSelectListener() {
							@Override
							public void onSelect(final MessageListOrder orderSelectBean) {
								DialogUtil.showConfirmDialog(baseActivity, "确定发送该订单？", new DialogUtil.ConfirmListener() {

									@Override
									public void onOkClick() {
										onInputLayoutListener.onOrderResult(orderSelectBean);
									}

									@Override
									public void onCancelClick() {

									}
								});
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Single listener, null until setOnInputLayoutListener is called. Each call site checks it for
	 * null, directly or before the order dialog opens.
	 */
	private onInputLayoutListener onInputLayoutListener;

	public void setOnInputLayoutListener(onInputLayoutListener onInputLayoutListener) {
		this.onInputLayoutListener = onInputLayoutListener;
	}

	public interface onInputLayoutListener {
		public void onTextResult(String text);

		public void onImageResult(String url);

		public void onOrderResult(MessageListOrder order);

		public void onInputFocusChange(boolean hasFocus);
	}

}
