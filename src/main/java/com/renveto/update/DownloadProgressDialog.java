/*
 * Shows download progress for AppUpdater, first in a modal dialog and, once the user presses its
 * button or cancels it, in a status-bar notification. Callers set the total once, then call
 * setDownloaded and setSpeed from worker threads; each posts a message to the Handler, which reads
 * the shared totalSize, downloaded, speed and unit fields on its own thread. While notification is
 * null the dialog views are updated; after createNotification the notification is updated instead,
 * only on speed messages.
 */
package com.renveto.update;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.ui.MainActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DownloadProgressDialog {

	private NotificationManager notificationManager;
	private Notification notification;

	private Context context;
	private Dialog dialog;

	private ProgressBar progressBar;
	private TextView numberText;
	private TextView percentText;
	private TextView speedText;
	private Button confirmButton;

	/**
	 * Fixed id, so each notify replaces the same notification and cancelNotification removes it.
	 */
	private int notificationId = 1;

	/**
	 * Divisor for shown sizes: 1024 for K or 1048576 for M, picked in setTotalSize.
	 */
	private int unit = 1024;
	private double totalSize;
	private double downloaded;
	private String speed;

	/**
	 * Last whole percent drawn, so dialog views are redrawn only when the percent changes.
	 */
	private int lastPercent = 0;

	private static final NumberFormat percentFormat = NumberFormat.getPercentInstance();
	private static final DecimalFormat sizeFormat = new DecimalFormat("###.##");

	public DownloadProgressDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.confirmDialog);
		dialog.setContentView(R.layout.dialog_progress);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
		numberText = (TextView) dialog.findViewById(R.id.progress_number);
		percentText = (TextView) dialog.findViewById(R.id.progress_percent);
		speedText = (TextView) dialog.findViewById(R.id.progress_speed);
		confirmButton = (Button) dialog.findViewById(R.id.bt_confirm);
		// Both the button and a cancel move progress to the notification; the download itself
		// keeps running.
		confirmButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				createNotification();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				createNotification();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void setTotalSize(double total) {
		// Example: 5242880 bytes exceeds 1 MiB, so unit is 1048576 and totalSize is 5.0; 512000
		// bytes gives unit 1024 and totalSize 500.0.
		unit = total > 1024 * 1024 ? 1024 * 1024 : 1024;
		totalSize = total / unit;
	}

	public void setDownloaded(double downloaded) {
		// Divided by the current unit, so setTotalSize must come first for both sizes to use the
		// same unit.
		this.downloaded = downloaded / unit;
		handler.sendEmptyMessage(0);
	}

	@SuppressWarnings("deprecation")
	public void createNotification() {
		notificationManager = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		int icon = android.R.drawable.stat_sys_download_done;
		CharSequence tickerText = "示例商城正在下载";
		long when = System.currentTimeMillis();
		if (Build.VERSION.SDK_INT >= 26) {
			// Android 8+ shows a notification only on a channel.
			notificationManager.createNotificationChannel(new NotificationChannel("update", "版本更新", NotificationManager.IMPORTANCE_LOW));
			notification = new Notification.Builder(context, "update").setSmallIcon(icon).setTicker(tickerText).setWhen(when).build();
		} else {
			notification = new Notification(icon, tickerText, when);
		}
		// The custom layout starts at 0 of 100; later speed messages fill in progress, sizes and
		// speed.
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_update);
		notification.contentView.setProgressBar(R.id.notification_progressBar, 100, 0, false);
		// REORDER_TO_FRONT brings an existing MainActivity forward on tap; FLAG_IMMUTABLE is
		// required for PendingIntents on newer Android versions.
		Intent notificationIntent = new Intent(context, MainActivity.class);
		// 在Intent中加入FLAG
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// pendingIntent
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = contentIntent;

		updateNotification();
	}

	public void updateNotification() {
		notificationManager.notify(notificationId, notification);
	}

	public void cancelNotification() {
		// notificationManager is set only in createNotification, so this does nothing while the
		// dialog is still in use.
		if (notification != null) {
			notificationManager.cancel(notificationId);
		}
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setSpeed(String speed) {
		this.speed = speed;
		handler.sendEmptyMessage(1);
	}

	/**
	 * Message 0 follows setDownloaded and redraws the dialog; message 1 follows setSpeed and
	 * updates the dialog's speed or the whole notification.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Fraction done, e.g. 2.5 of 5.0 M is 0.5, shown as 50% with the bar at 50.
			double prazent = downloaded / totalSize;
			switch (msg.what) {
			case 0:
				if (notification == null) {
					int percent = (int) (100 * prazent);
					if (lastPercent != percent) {
						progressBar.setProgress(percent);
						percentText.setText(percentFormat.format(prazent));
						numberText.setText(sizeFormat.format(downloaded) + "/" + sizeFormat.format(totalSize) + (unit == 1024 ? "K" : "M"));
					}
					lastPercent = percent;
				}
				break;
			case 1:
				if (notification == null) {
					// speed arrives in KB per second with two decimals, as formatted by
					// AppUpdater.
					speedText.setText(speed + "K/s");
				} else {
					int percent = (int) (100 * prazent);
					notification.contentView.setProgressBar(R.id.notification_progressBar,
							100, percent, false);
					// The percent text is first written once at least 1% is done.
					if (percent != 0) {
						notification.contentView.setTextViewText(R.id.notification_percent,
								percentFormat.format(prazent));
					}
					notification.contentView.setTextViewText(R.id.notification_number,
							sizeFormat.format(downloaded) + "/" + sizeFormat.format(totalSize) + (unit == 1024 ? "K" : "M"));
					notification.contentView.setTextViewText(R.id.notification_speed,
							speed + "K/s");
					updateNotification();
				}
				break;
			}
		}
	};
}
