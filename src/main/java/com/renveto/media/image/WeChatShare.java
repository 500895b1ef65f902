/*
 * Sends shares to WeChat in two ways: a webpage card through the WeChat open SDK, and an image
 * flow that opens WeChat's main screen. shareWebpageFromUrl downloads the thumbnail, then
 * sendWebpage builds the message and sendMessage sends it through wxApi, which registerWxApi must
 * create first. shareWithTutorial may show a tip dialog, then passes the first image file to
 * launchWeChat through shareFirstImage.
 */
package com.renveto.media.image;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.Toast;

import app.util.DialogUtil;

import cn.jiguang.imui.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.renveto.AppConfig;
import com.renveto.api.ApiClient;
import com.renveto.base.ConfirmDialog;
import com.renveto.cache.CommonPrefs;

import java.io.File;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

import x.telvovio.base.WebActivity;

public class WeChatShare {
	/**
	 * Shared by every send and null until registerWxApi runs.
	 */
	public static IWXAPI wxApi;

	/**
	 * 将文件转成媒体库中的图片Uri，查不到时插入一条记录
	 */
	private static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		// Looks up the gallery row whose stored file path equals this file's absolute path.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null);
		Uri uri = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				Uri baseUri = Uri.parse("content://media/external/images/media");
				uri = Uri.withAppendedPath(baseUri, "" + id);
			}
			cursor.close();
		}
		// Android 10+ lets no app write _data (ImageUploader has put a copy in the gallery already).
		if (uri == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return uri;
	}

	private static String createTransaction(String type) {
        // For example type "webpage" gives "webpage" followed by the current millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void shareWebpageFromUrl(final Activity activity, final String title,
	                                       final String content, String imageUrl, final String url,
                                           final boolean isToWxFriendGroup) {
		// The progress dialog stays up until the download ends either way. A failed download still
		// sends the card, with the app icon as thumbnail.
		DialogUtil.showProgress(activity, "");
        ApiClient.getUrl(imageUrl, new com.loopj.android.http.AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogUtil.dismissProgress();
                sendWebpage(activity, title, content, null, url, isToWxFriendGroup);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                DialogUtil.dismissProgress();
				sendWebpage(activity, title, content, binaryData, url, isToWxFriendGroup);
            }
        });
    }

	public static void registerWxApi(Context activity, String weChatId) {
	    // The true argument asks the SDK to check the app signature.
	    wxApi = WXAPIFactory.createWXAPI(activity, weChatId, true);
		wxApi.registerApp(weChatId);
	}

	private static void launchWeChat(Context context, final String content, File imageFile, ShareCallback callback) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			getImageContentUri(context, imageFile);
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		} else {
			Uri.fromFile(imageFile);
		}

		// 启动微信主界面
		try {
			// Starts WeChat's launcher activity by package and class name. NEW_TASK is needed
			// because the context need not be an Activity.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI"));
			context.startActivity(intent);

		} catch (Exception e) {
			// Any failure to start, such as WeChat not being installed, only shows a toast.
			Toast.makeText(context, "请检查您是否安装了微信", Toast.LENGTH_LONG).show();
		}

		// The callback runs whether or not WeChat was opened.
		if (callback != null) {
			callback.onFinished();
		}
    }

    private static boolean sendMessage(WXMediaMessage msg, String type, boolean isToWxFriendGroup) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction(type);
        req.message = msg;
        // The timeline scene posts to friends' feeds, and the session scene sends to a chat.
        req.scene = isToWxFriendGroup ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

	/**
	 * 需要时先弹出教程提示，再跳转到微信
	 *
	 */
	public static void shareWithTutorial(final Context context, final String content, final ArrayList<File> imageFileList,
	                                     ShareCallback callback) {
		// When the tip flag is set, the dialog's "不再提示" button shares and clears the flag, so
		// later calls skip the dialog; the tutorial link opens a web page without sharing.
		if (CommonPrefs.getInstance().isTipsShown()) {
			ConfirmDialog.showDialog(context, "图片已保存到相册，请在微信朋友圈中选择图片发布", "具体操作请查看教程：《如何快速转发买家秀至朋友圈》", "不再提示", "去微信", new ConfirmDialog.OnTipClickListener() {
				@Override
				public void onTipClick() {
					WebActivity.start(context, "如何快速转发买家秀至朋友圈",
							AppConfig.wxTutorialUrl);
				}

				@Override
				public void onCancelClick() {
					shareFirstImage(context,content, imageFileList, callback);
					CommonPrefs.getInstance().setTipsShown(false);
				}

				@Override
				public void onOkClick() {
					shareFirstImage(context,content, imageFileList, callback);
				}
			});
		} else {
			shareFirstImage(context, content, imageFileList, callback);
		}
	}

	/**
	 * 分享网页
	 */
	private static boolean sendWebpage(Activity activity, String title, String content, byte[] thumb,
                                       String webpageUrl, boolean isToWxFriendGroup) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webPage;
        msg.title = title;
        msg.description = content;
        if (isToWxFriendGroup) {
            // For the timeline, title and description are swapped.
            msg.title = content;
            msg.description = title;
        }
        if (thumb == null) {
            // With no downloaded bytes, the launcher icon is used as the thumbnail.
            msg.thumbData = BitmapUtils.compressToPng(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher), true);
        } else {
            // WeChat refuses a thumbnail over 32 KB: an 80x80 image stays under it.
            Bitmap image = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
            // Bytes that don't decode as an image leave the thumbnail empty.
            msg.thumbData = image == null ? null : BitmapUtils.compressToPng(Bitmap.createScaledBitmap(image, 80, 80, true), true);
        }
        return sendMessage(msg, "webpage", isToWxFriendGroup);
    }

	@Deprecated
	private static void shareFirstImage(Context context, String content, ArrayList<File> imageFileList, ShareCallback callback) {
		// Only the first file is used, and an empty list throws here.
		File imageFile = imageFileList.get(0);
		launchWeChat(context, content, imageFile, callback);
	}
}
