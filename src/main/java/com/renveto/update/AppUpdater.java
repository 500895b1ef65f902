/*
 * Runs an app update from an UpdateEvent: checkUpdate picks a path by update status, either
 * reporting no update, asking the user in a dialog, or downloading silently. startDownload streams
 * the APK to a file on a background thread while a one-second Timer reports speed. The thread
 * posts its result to the main Handler as code 0 (error), 1 (install now) or 3 (offer the
 * downloaded file). autoDownload, set in checkUpdate, decides whether the progress dialog is used,
 * and each handled result clears the static downloading flag.
 */
package com.renveto.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.util.DialogUtil;
import app.util.FileUtil;
import app.util.NetworkUtil;

import com.renveto.cache.CommonPrefs;
import com.renveto.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class AppUpdater {

	private File apkFile;
	/**
	 * True means download without a progress dialog or speed display.
	 */
	private boolean autoDownload = false;
	private URL url = null;
	private HttpURLConnection connection = null;
	private InputStream inputStream = null;
	private FileOutputStream outputStream = null;
	private UpdateEvent updateEvent;

	public UpdateListener listener;
	private Context context;
	private DownloadProgressDialog progressDialog;

	public AppUpdater(Context context, UpdateEvent updateEvent, UpdateListener listener) {
		this.context = context;
		this.updateEvent = updateEvent;
		this.listener = listener;
	}

	/**
	 * Written by the download thread and read each second by the Timer thread to compute speed.
	 */
	int downloadedBytes;
	int lastBytes;
	DecimalFormat speedFormat = new DecimalFormat("0.00");
	public static boolean downloading;

	private void startDownload() {

		if (autoDownload) {
			apkFile = FileUtil.getFile("Apk", updateEvent.getDownloadName());
			// A silent download reuses an existing file larger than 100 bytes and goes straight to
			// the install prompt.
			if (apkFile.exists() && apkFile.length() > 100) {
				handler.sendEmptyMessage(3);
				return;
			}
		}

		downloadedBytes = 0;
		lastBytes = 0;
		final Timer timer = new Timer();
		// Speed is the bytes gained since the last tick in KB, e.g. 204800 new bytes shows as
		// 200.00.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (!autoDownload) {
					progressDialog.setSpeed(speedFormat.format((downloadedBytes - lastBytes) / 1024.0D));
				}
				lastBytes = downloadedBytes;
			}
		}, 0, 1000);

		new Thread() {
			public void run() {
				try {
					apkFile = FileUtil.getFile("Apk", updateEvent.getDownloadName());
					url = new URL(updateEvent.getUpdateUrl());
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setDoInput(true);
					// getContentLength() returns -1 when the length is unknown; that and zero are
					// both reported as errors.
					int total = connection.getContentLength();
					if (total <= 0) {
						handler.sendEmptyMessage(0);
						return;
					}
					if (!autoDownload) {
						progressDialog.setTotalSize(total);
					}
					outputStream = new FileOutputStream(apkFile);
					byte[] buf = new byte[1024];
					int size = 0;
					inputStream = connection.getInputStream();
					while ((size = inputStream.read(buf)) > 0) {
						outputStream.write(buf, 0, size);
						downloadedBytes += size;
						if (!autoDownload) {
							progressDialog.setDownloaded(downloadedBytes);
						}
					}
					// An empty file after the loop is also an error.
					if (apkFile.length() <= 0) {
						handler.sendEmptyMessage(0);
						return;
					}
					if (autoDownload) {
						handler.sendEmptyMessage(3);
						return;
					}
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					// Deletes the partial file so a later silent download cannot reuse it.
					if (apkFile != null) {
						apkFile.delete();
					}
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				} finally {
					// Runs on every exit, early returns included, so the timer stops and the
					// dialog and notification are removed.
					timer.cancel();
					if (!autoDownload) {
						progressDialog.dismiss();
						progressDialog.cancelNotification();
					}
					if (connection != null) {
						connection.disconnect();
					}
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates AppUpdater, so
	 * results are shown there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				downloading = false;
				showDownloadError();
				break;
			case 1:
				downloading = false;
				installApk(apkFile);
				break;
			case 2:
				downloading = false;
				showDownloadFailed();
				break;
			case 3:
				downloading = false;
				showInstallPrompt();
				break;
			}
		}
	};

	private void showDownloadFailed() {
		try {
			DialogUtil.showAlert(context, "下载失败,请检查手机内存或者SD卡空间是否不足！");
		} catch (Exception e) {
			Toast.makeText(context, "下载失败,请检查手机内存或者SD卡空间是否不足", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	protected void notifyCancel() {
		if (listener != null) {
			// exitApp is true only for a forced update (status 2).
			listener.onCancelUpdate(updateEvent.getUpdateStatus() == 2);
		}
	}

	public void installApk(File apkfile) {
		try {
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			// From API 24 the read-permission flag lets the installer open the URI from
			// FileUtils.getFileUri.
			if (Build.VERSION.SDK_INT >= 24) {
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			i.setDataAndType(FileUtils.getFileUri(apkfile), "application/vnd.android.package-archive");
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkUpdate() {

		// Silent only when isDisabled() is true, the check was automatic, Wi-Fi is connected, a
		// network is available and external storage is mounted.
		autoDownload = CommonPrefs.getInstance().isDisabled()
                && updateEvent.isAuto() && NetworkUtil.isWifiConnected() && NetworkUtil.isNetworkAvailable()
                && FileUtil.isExternalStorageMounted();

		Dialog alertDialog = null;
		switch (updateEvent.getUpdateStatus()) {
		case 0:
			if (listener != null) {
				listener.onNoUpdate(updateEvent.isAuto());
			}
			break;
		case 1:
			if (autoDownload) {
				startDownload();
			} else {
				// Optional update: the later button or a back-press cancel both call notifyCancel
				// with exitApp false.
				alertDialog = DialogUtil.showDialog(context, "版本更新", updateEvent
                        .getUpdateMessage(), "下次再说", "马上升级", new DialogUtil.ConfirmListener() {
					@Override
					public void onOkClick() {
						startUpdate();
					}

					@Override
					public void onCancelClick() {
						notifyCancel();
					}
				});
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						notifyCancel();
					}
				});
			}
			break;
		case 2:
			// Forced update: the cancel label is empty, and a cancel still goes through
			// notifyCancel with exitApp true.
			alertDialog = DialogUtil.showDialog(context, "版本更新", updateEvent
                    .getUpdateMessage(), "", "马上升级", new DialogUtil.ConfirmListener() {
				@Override
				public void onOkClick() {
					startUpdate();
				}

				@Override
				public void onCancelClick() {
					notifyCancel();
				}
			});
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					notifyCancel();
				}
			});
			break;
		}
	}

	public void showDownloadError() {
		try {
			DialogUtil.showCancelDialog(context, "更新下载失败，是否重新下载？", new DialogUtil.ConfirmListener() {
				@Override
				public void onOkClick() {
					startUpdate();
				}

				@Override
				public void onCancelClick() {
				}
			});
		} catch (Exception e) {
			Toast.makeText(context, "下载失败，请重新下载！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	public void startUpdate() {
		// Without a network or mounted external storage this returns without any dialog or
		// message.
		if (!NetworkUtil.isNetworkAvailable() || !FileUtil.isExternalStorageMounted()) {
			return;
		}
		// The dialog must exist before startDownload, since the non-silent path writes progress
		// into it.
		progressDialog = new DownloadProgressDialog(context);
		startDownload();
	}

	public void showInstallPrompt() {
		DialogUtil.showDialog(context, "版本更新（已下载好安装包）", updateEvent.getUpdateMessage(), "下次再说", "马上安装(已下载)", new DialogUtil.ConfirmListener() {
			@Override
			public void onOkClick() {
				installApk(apkFile);
			}

			@Override
			public void onCancelClick() {
			}
		});
	}

	/**
	 * onNoUpdate receives whether the check was automatic; onCancelUpdate receives whether the
	 * declined update was forced.
	 */
	public interface UpdateListener {
		public void onNoUpdate(boolean auto);

		public void onCancelUpdate(boolean exitApp);
	}

}
