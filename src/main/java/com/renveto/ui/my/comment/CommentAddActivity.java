/*
 * Lets the user write a review with a star rating and up to nine photos, taken by camera or picked
 * from an album, then posts it. Confirm stays disabled until the trimmed text is non-empty. On
 * click, checkInput requires at least 10 characters and a positive rating. uploadImages then sends
 * any photos first and joins the returned entries into reportPics. Only after that does
 * submitComment post the review, with store, order-goods and goods ids read from the intent.
 * selectedImages is shared by the grid adapter, the result handlers and the upload.
 */
package com.renveto.ui.my.comment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.util.BitmapUtil;
import app.util.DialogUtil;
import app.util.PhotoUtil;
import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import telvovio.view.album.BucketActivity;
import telvovio.view.album.MyPreActivity2;
import telvovio.view.album.SelectionManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的评论-发表评论
 * 
 */
public class CommentAddActivity extends BaseActivity {

	// 相机获取图片
	private static int REQUEST_CAMERA = 1;
	// 相册获取图片
	private static int REQUEST_ALBUM = 2;

	private TextView confirmView;
	private GridView imageGrid;
	private EditText feedbackEdit;
	private RatingBar ratingBar;

	/**
	 * Local paths of the chosen photos, in grid order. Grid cells, the preview and the delete
	 * dialog all index into this list.
	 */
	private ArrayList<String> selectedImages = new ArrayList<String>();
	private BaseAdapter adapter = new ImageGridAdapter();
	/**
	 * File the last camera launch writes to, read back in onActivityResult.
	 */
	private File photoFile;

	/**
	 * Comma-joined upload results; remains null when no photo was chosen.
	 */
	private String reportPics;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment_add);

		this.initViews();
	}

	private void initViews() {
		setTitleWithAction("返回", "发表评论");

		feedbackEdit = (EditText) findView(R.id.feedbookEt);
		confirmView = (TextView) findView(R.id.confirmTv);
		confirmView.setEnabled(false);
		ratingBar = (RatingBar) findView(R.id.ratingBar);
		imageGrid = (GridView) findView(R.id.imageGv);
		imageGrid.setAdapter(adapter);

		feedbackEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a non-empty text enables confirm; the 10-character minimum is checked
				// later, on click.
				content = feedbackEdit.getText().toString().trim();
				confirmView.setEnabled(content.length() > 0);
			}
		});
		setClickListeners(new int[] { R.id.confirmTv, R.id.hotlineTv });
	}

	/**
	 * 上传图片
	 */
	private void uploadImages() {
		// With no photos the upload step is skipped and the review is posted directly.
		if (selectedImages.size() <= 0) {
			submitComment();
			return;
		}
		DialogUtil.showProgress(this, "上传图片...");
		ArrayList<File> files = new ArrayList<File>();
		for (String path : selectedImages) {
			files.add(new File(path));
		}
		ApiClient.uploadFiles(files, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject response, String Ret, String Msg,
					JSONArray List) {
				super.onOk(response, Ret, Msg, List);
				// Ret "0" means success. Example: a list ["a","b"] builds "a,b," and the trailing
				// comma is then cut, leaving "a,b".
				if ("0".equals(Ret)) {
					reportPics = "";
					for (int i = 0; i < List.length(); i++) {
						reportPics += List.optString(i) + ",";
					}
					if (reportPics.endsWith(",")) {
						reportPics = reportPics.substring(0,
								reportPics.length() - 1);
					}
					// Posting only after a successful upload ensures reportPics is filled before
					// the request parameters are built.
					submitComment();
				} else {
					DialogUtil.showAlert(CommentAddActivity.this.context, Msg);
				}
			}
		});
	}

	private boolean checkInput() {
		content = feedbackEdit.getText().toString().trim();
		if (StringUtil.isEmpty(content)) {
			showToast("请输入评论内容");
			return false;
		}
		// length counts UTF-16 chars, so ten Chinese characters meet the minimum.
		if (content.length() < 10) {
			showToast("评论内容不能少于10个字");
			return false;
		}

		if (ratingBar.getRating() <= 0) {
			showToast("请为商品评分");
			return false;
		}
		return true;
	}

	/**
	 * 提交评论数据到服务器
	 */
	public void submitComment() {
		// 提交评论数据到服务器
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("report_pics", reportPics);
		params.put("store_id", getIntent().getStringExtra("store_id"));
		params.put("ordergoods_id",
				getIntent().getStringExtra("order_goods_id"));
		params.put("goods_id", getIntent().getStringExtra("goods_id"));
		// The rating is truncated to an int, so 3.5 stars is sent as "3".
		params.put("comment_rank", String.valueOf((int) ratingBar.getRating()));
		ApiClient.requestCommentPost(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject response, String Ret, String Msg,
					JSONArray List) {
				super.onOk(response, Ret, Msg, List);
				if ("0".equals(Ret)) {
					// On success the server message is shown and OK closes the screen; cancel
					// leaves it open.
					DialogUtil.showConfirmDialog(CommentAddActivity.this.context, Msg,
							new DialogUtil.ConfirmListener() {

								@Override
								public void onOkClick() {
									finish();
								}

								@Override
								public void onCancelClick() {

								}
							});
				} else {
					DialogUtil.showAlert(CommentAddActivity.this.context, Msg);
				}
			}
		});
	}

	protected void refreshImageGrid() {

		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				// The path that fixRotation reports back is added to the list, not the raw camera
				// path.
				PhotoUtil.fixRotation(this, photoFile.getAbsolutePath(),
						new PhotoUtil.FixCallback() {
							@Override
							public void onFixed(String path) {
								selectedImages.add(path);
								refreshImageGrid();
							}
						});
			} else if (requestCode == REQUEST_ALBUM) {
				// The album picker leaves its choices in SelectionManager rather than in the
				// result Intent, so they are read from there.
				ArrayList<String> selectedPhotos = SelectionManager
						.getSelectedPaths();

				DialogUtil.showProgress(this, "正在处理图片...");
				PhotoUtil.compressPhotos(this, selectedPhotos,
						new PhotoUtil.BatchCallback() {
							@Override
							public void onCompressed(
									final ArrayList<String> paths) {
								// List changes and the adapter refresh are posted to the UI thread
								// because the compress callback is not assumed to run on it.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtil.dismissProgress();
										selectedImages.addAll(paths);
										refreshImageGrid();
									}
								});
							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.confirmTv) {
			this.hideKeyboard();
			if (this.checkInput()) {
				uploadImages();
			} else {
				showToast("");
			}
		}
	}

	class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell serves as the add button while fewer than nine photos are chosen.
			// Example: 3 photos give 4 cells; at 9 photos the add cell is dropped and 9 cells
			// remain.
			return selectedImages.size() >= 9 ? 9 : selectedImages.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call inflates a fresh view, so no state carries over from a reused cell.
			convertView = View.inflate(CommentAddActivity.this,
					R.layout.activity_my_auctioin_share_add_gvitem, null);
			ImageView imgIv = ((ImageView) convertView.findViewById(R.id.icon));
			ImageView delIv = ((ImageView) convertView.findViewById(R.id.delIv));
			// Positions below the list size show a photo with preview and delete; the position
			// just past the end is the add cell.
			if (position < selectedImages.size()) {
				imgIv.setImageBitmap(BitmapUtil.decodeSampledBitmap(
						selectedImages.get(position), 100, 100));
				imgIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyPreActivity2.start(CommentAddActivity.this,
								selectedImages, position);
					}
				});

				// 显示删除图标
				delIv.setVisibility(View.VISIBLE);
				delIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.showCancelDialog(
								CommentAddActivity.this,
								"确定删除这张图片？",
								new DialogUtil.ConfirmListener() {

									@Override
									public void onOkClick() {
										// Removal shifts the later photos down one index, and the
										// refresh rebinds every cell so its captured position
										// matches again.
										selectedImages.remove(position);
										refreshImageGrid();
									}

									@Override
									public void onCancelClick() {

									}
								});
					}
				});
			} else {
				imgIv.setImageResource(R.drawable.icon_album_add);
				// 隐藏删除图标
				delIv.setVisibility(View.INVISIBLE);
				imgIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Adding a photo requires mounted external storage; otherwise only a toast
						// is shown.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							new AlertDialog.Builder(CommentAddActivity.this)
									.setItems(
											new String[] { "拍照", "从相册中选择",
													"取消" },
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													switch (which) {
													case 0:
														if (selectedImages
																.size() < 9) {
															photoFile = PhotoUtil
																	.startCamera(
																			CommentAddActivity.this,
																			REQUEST_CAMERA);
															return;
														}

														break;
													case 1:
														if (selectedImages
																.size() < 9) {
															SelectionManager
																	.setMaxSelection(9 - selectedImages
																			.size());
															Intent intent = new Intent();
															intent.setClass(
																	CommentAddActivity.this,
																	BucketActivity.class);
															startActivityForResult(
																	intent,
																	REQUEST_ALBUM);
															return;
														}
														break;
													case 2:
														return;
													default:
														return;
													}
													// Reached only when camera or album is chosen with
													// nine photos already present. Successful launches
													// and cancel return before this line.
													showToast("最多只能选择9张图片");
												}
											}).create().show();
						} else {
							showToast("没有检测到存储卡");
						}
					}
				});
			}
			return convertView;
		}
	}

}
