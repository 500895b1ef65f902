/*
 * Turns a server Version record into an update decision, computed once in the constructor and read
 * by AppUpdater through getters.
 */
package com.renveto.update;

import com.renveto.bean.Version;

public class UpdateEvent {
	/**
	 * 是否自动检查
	 */
	private boolean auto;
	/**
	 * 0,不更新;1,非强制更新;2,强制更新
	 */
	private int updateStatus;
	private String updateUrl;
	private String updateMessage;
	private String versionCode;
	private String downloadName;

	public UpdateEvent(boolean auto, int appVersionCode, Version data) {
		int status = 0;
		// Example with appVersionCode 10: Version "12" and VersionForce "11" give 2; VersionForce
		// "10" gives 1; Version "10" gives 0. Non-numeric strings throw NumberFormatException.
		if (Integer.valueOf(data.Version).intValue() > appVersionCode) {
			if (Integer.valueOf(data.VersionForce).intValue() > appVersionCode) {
				status = 2;
			} else {
				status = 1;
			}
		}
		this.auto = auto;
		this.updateStatus = status;
		this.updateUrl = data.Url;
		this.updateMessage = data.Message;
		this.versionCode = data.Version;
		// Names the file after the version, e.g. "12.apk", so each version gets its own file.
		this.downloadName = data.Version + ".apk";
	}

	public String getDownloadName() {
		return downloadName;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public boolean isAuto() {
		return auto;
	}

	@Override
	public String toString() {
		return "UpdateEvent [isAuto=" + auto + ", updateStatus=" + updateStatus + ", updateUrl=" + updateUrl + ", updateMessage=" + updateMessage + ", updateVersionCode=" + versionCode + ", downloadName=" + downloadName + "]";
	}

}
