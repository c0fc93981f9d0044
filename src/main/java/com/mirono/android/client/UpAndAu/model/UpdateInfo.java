package com.mirono.android.client.UpAndAu.model;

/** A newer version that the upgrade server offers. */
public class UpdateInfo {
	/**
	 * fid and currentVersion may be null. When AppUpgradeAuxiliaryer builds one, only downloadUrl
	 * is known to be non-empty.
	 */
	private final String downloadUrl, fid, currentVersion;

	public UpdateInfo(String downloadUrl, String fid, String currentVersion) {
		this.downloadUrl = downloadUrl;
		this.fid = fid;
		this.currentVersion = currentVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFid() {
		return fid;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}
}
