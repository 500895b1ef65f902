/*
 * Collects an application to become a teacher: a cropped logo from the camera or the gallery, plus
 * name, brief, contact and reason fields. A camera or album result starts a crop. When the crop
 * succeeds, the image is decoded, shown, and its path is kept in logoPath. On confirm,
 * validateInput copies the trimmed fields into member strings and requires all five values.
 * uploadLogo then uploads the file, stores the returned FilePath in logoUrl, and only after that
 * calls submitTeam, which posts everything and closes the screen after a success dialog. Pressing
 * Back asks for confirmation before leaving.
 */
package com.renveto.ui.teacher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.util.BitmapUtil;
import app.util.DialogUtil;
import app.util.FileUtil;
import app.util.PhotoUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.ActionSheet;

public class AddActivity extends BaseActivity {
	/*************
	 * activity result code
	 *****************************/
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_ALBUM = 2;
	private static final int REQUEST_CODE_CROP = 3;

	private ImageView logoImage;
	private EditText nameEdit;
	private EditText briefEdit;
	private EditText contactEdit;
	private EditText applyEdit;

	/**
	 * Holds whatever file PhotoUtil returns for either source. Only the camera branch of
	 * onActivityResult reads it, as the photo to crop.
	 */
	private File cameraFile;
	private File cropFile;
	/**
	 * Set only after a cropped image has decoded successfully. validateInput refuses to continue
	 * without it.
	 */
	private String logoPath;
	private String teamName;
	private String brief;
	private String contact;
	private String applyReason;
	/**
	 * Filled from the upload reply and sent as the "logo" parameter by submitTeam.
	 */
	private String logoUrl;

	private boolean validateInput() {
		teamName = nameEdit.getText().toString().trim();
		brief = briefEdit.getText().toString().trim();
		contact = contactEdit.getText().toString().trim();
		applyReason = applyEdit.getText().toString().trim();

		String alert = null;

		// The order of the checks decides which single message appears when several values are
		// empty: logo first, then name, brief, contact and reason.
		if (StringUtil.isEmpty(logoPath)) {
			alert = "团队图标不能为空";
		} else if (StringUtil.isEmpty(teamName)) {
			alert = "团队名称不能为空";
		} else if (StringUtil.isEmpty(brief)) {
			alert = "团队简介不能为空";
		} else if (StringUtil.isEmpty(contact)) {
			alert = "导师微信不能为空";
		} else if (StringUtil.isEmpty(applyReason)) {
			alert = "申请理由不能为空";
		}

		if (alert != null) {
			showToast(alert);
		}

		return alert == null;
	}

	private void initViews() {
		setTitleWithAction("返回", "申请成为导师");
		logoImage = (ImageView) findView(R.id.editLogoIv);
		nameEdit = (EditText) findView(R.id.nameEt);
		briefEdit = (EditText) findView(R.id.briefEt);
		contactEdit = (EditText) findView(R.id.contactEt);
		applyEdit = (EditText) findView(R.id.applyEt);

		findView(R.id.logoLL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showActionSheet(AddActivity.this, new String[] { "拍照", "从相册中选择" }, new ActionSheet.ActionSheetListener() {
					@Override
					public void onItemClick(ActionSheet actionSheet, int whichButton) {
						if (whichButton == 0) {
							// The photo comes back under REQUEST_CODE_CAMERA and then goes on to
							// the crop step.
							cameraFile = PhotoUtil.startCamera(AddActivity.this, REQUEST_CODE_CAMERA);
						}
						if (whichButton == 1) {
							cameraFile = PhotoUtil.startPickImage(AddActivity.this, REQUEST_CODE_ALBUM);
						}
					}

					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					}
				});
			}
		});

		findView(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validateInput also refreshes the member strings that submitTeam sends, so it has
				// to run before the upload starts.
				if (validateInput()) {
					uploadLogo();
				}
			}
		});
	}

	private void submitTeam() {
		DialogUtil.showProgress(context, "保存中...");
		Map<String, String> params = new HashMap<String, String>();

		params.put("name", teamName);
		params.put("logo", logoUrl);
		params.put("brief", brief);
		params.put("contact", contact);
		params.put("apply", applyReason);

		ApiClient.requestTribeCreateApply(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject root, String errno, String errstr, JSONArray items) {
				super.onOk(root, errno, errstr, items);
				// On success, either button of the dialog closes the screen. On failure, the
				// server's errstr is shown and the form stays open.
				if ("0".equals(errno)) {
					DialogUtil.showConfirmDialog(AddActivity.this.context, "提交成功", new DialogUtil.ConfirmListener() {
						@Override
						public void onCancelClick() {
							AddActivity.this.finish();
						}

						@Override
						public void onOkClick() {
							AddActivity.this.finish();
						}
					});
				} else {
					DialogUtil.showAlert(AddActivity.this.context, errstr);
				}
			}
		});

	}

	private void confirmExit() {
		DialogUtil.showCancelDialog(context, "确定退出？", new DialogUtil.ConfirmListener() {
			@Override
			public void onCancelClick() {
			}

			@Override
			public void onOkClick() {
				AddActivity.this.finish();
			}
		});
	}

	private void uploadLogo() {
		// With no local logo path, the form is submitted directly without an upload, and logoUrl
		// keeps its current value.
		if (StringUtil.isEmpty(logoPath)) {
			submitTeam();
		} else {
			DialogUtil.showProgress(context, "上传中...");

			File file = new File(logoPath);
			ApiClient.uploadFile(file, new ApiResponseHandler(context, false) {
				@Override
				public void onOk(JSONObject root, String errno, String errstr, JSONArray items) {
					if ("0".equals(errno)) {

						// The server's FilePath becomes the logo URL that is sent with the
						// application.
						logoUrl = root.optString("FilePath");

						submitTeam();

					} else {
						// submitTeam will not run on this path, so the upload progress dialog has
						// to be closed here.
						DialogUtil.dismissProgress();
						showToast(errstr);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
					// A transport failure only closes the progress dialog, with no message, so the
					// user can press confirm again.
					DialogUtil.dismissProgress();
				}

			});

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A Back key-down is consumed and replaced by the exit confirmation; every other key event
		// goes to the normal dispatch.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				confirmExit();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/***********************************************************
	 * 
	 * 
	 *************** 回传处理
	 **********************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Uri uri = null;
		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			if (resultCode == RESULT_OK) {
				// The camera wrote its photo to cameraFile, so that file's URI is what gets
				// cropped.
				uri = Uri.fromFile(cameraFile);
				cropFile = PhotoUtil.startCrop(this, uri, REQUEST_CODE_CROP);
			}
			break;
		case REQUEST_CODE_ALBUM:
			// The album returns the chosen image's URI in the result intent; a missing intent or
			// missing data is ignored.
			if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
				uri = intent.getData();
				cropFile = PhotoUtil.startCrop(this, uri, REQUEST_CODE_CROP);
			}
			break;
		case REQUEST_CODE_CROP:
			// If the cropped file cannot be decoded, it is deleted, and the previous logo and
			// logoPath stay as they were.
			if (resultCode == RESULT_OK && cropFile != null) {
				Bitmap bitmap = BitmapUtil.decodeBitmap(cropFile.getAbsolutePath());
				if (bitmap != null) {
					logoImage.setImageBitmap(bitmap);
					logoPath = cropFile.getAbsolutePath();
				} else {
					FileUtil.deleteFile(cropFile);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_teacher_add);
		initViews();
	}

}
