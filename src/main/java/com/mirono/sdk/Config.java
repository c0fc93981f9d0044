/*
 * Keeps one shared set of SDK settings loaded from mirono.properties through the app's context.
 * init reads each key through PropertiesUtil and stores it with the matching setter, and the rest
 * of the SDK then reads the values through the getters of the instance from GetInstance.
 * MironoPlay calls init on its worker thread and only then picks the OEM from getOemType.
 */
package com.mirono.sdk;

import android.content.Context;

import com.mirono.tvutils.PropertiesUtil;

/**
 * Process-wide holder for the values read from mirono.properties. Every field is null until init
 * runs; after init, a key missing from the file leaves its field as an empty string, not null.
 */
public class Config {

	/**
	 * Created eagerly when the class loads; with the private constructor this is the only
	 * instance.
	 */
	private static Config instance = new Config();

	private String oemType = null;

	private String PROXY_FILE_NAME = null;
	private String PROXY_PORT = null;
	private String PROXY_EXIT_PORT = null;

	private String AUTH_FILE_NAME = null;
	private String AUTH_PORT = null;

	private String INTERFACE_VERSION = null;

	private String oemid = null;

	private String b2bProgramUrl = null;

	private String b2bPlayAuth = null;

	private Config() {
	}

	public static Config GetInstance() {
		return instance;
	}

	/**
	 * Each call rereads the file and overwrites all ten fields. Keys are looked up exactly as
	 * written, so the file must use "oemType" and "interfaceVersion" in mixed case but "authport",
	 * "proxyport" and the others in lower case.
	 */
	public void init(Context context) {
		PropertiesUtil propertiesUtil = new PropertiesUtil(context,
				"mirono.properties");
		// An empty or unknown oemType makes OemFactory fall back to the Standard implementation.
		setOemType(propertiesUtil.getProperty("oemType", ""));
		setAUTH_PORT(propertiesUtil.getProperty("authport", ""));
		setAUTH_FILE_NAME(propertiesUtil.getProperty("authfilename", ""));
		setPROXY_PORT(propertiesUtil.getProperty("proxyport", ""));
		setPROXY_EXIT_PORT(propertiesUtil.getProperty("proxyexitport", ""));
		setPROXY_FILE_NAME(propertiesUtil.getProperty("proxyfilename", ""));
		// Handed to LevelManager through the listener that MironoPlay installs in initLevel.
		setINTERFACE_VERSION(propertiesUtil.getProperty("interfaceVersion", ""));
		setOemid(propertiesUtil.getProperty("oemid", ""));
		setB2bProgramUrl(propertiesUtil.getProperty("b2bprogramurl", ""));
		setB2bPlayAuth(propertiesUtil.getProperty("b2bplayauth", ""));
	}

	public String getB2bPlayAuth() {
		return b2bPlayAuth;
	}

	public void setB2bPlayAuth(String b2bPlayAuth) {
		this.b2bPlayAuth = b2bPlayAuth;
	}

	public String getB2bProgramUrl() {
		return b2bProgramUrl;
	}

	public void setB2bProgramUrl(String b2bProgramUrl) {
		this.b2bProgramUrl = b2bProgramUrl;
	}

	public String getOemid() {
		return oemid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

	public String getOemType() {
		return oemType;
	}

	public void setOemType(String oemType) {
		this.oemType = oemType;
	}

	public String getINTERFACE_VERSION() {
		return INTERFACE_VERSION;
	}

	public void setINTERFACE_VERSION(String iNTERFACE_VERSION) {
		INTERFACE_VERSION = iNTERFACE_VERSION;
	}

	public String getPROXY_FILE_NAME() {
		return PROXY_FILE_NAME;
	}

	public void setPROXY_FILE_NAME(String pROXY_FILE_NAME) {
		PROXY_FILE_NAME = pROXY_FILE_NAME;
	}

	public String getPROXY_PORT() {
		return PROXY_PORT;
	}

	public void setPROXY_PORT(String pROXY_PORT) {
		PROXY_PORT = pROXY_PORT;
	}

	public String getPROXY_EXIT_PORT() {
		return PROXY_EXIT_PORT;
	}

	public void setPROXY_EXIT_PORT(String pROXY_EXIT_PORT) {
		PROXY_EXIT_PORT = pROXY_EXIT_PORT;
	}

	public String getAUTH_FILE_NAME() {
		return AUTH_FILE_NAME;
	}

	public void setAUTH_FILE_NAME(String aUTH_FILE_NAME) {
		AUTH_FILE_NAME = aUTH_FILE_NAME;
	}

	public String getAUTH_PORT() {
		return AUTH_PORT;
	}

	public void setAUTH_PORT(String aUTH_PORT) {
		AUTH_PORT = aUTH_PORT;
	}

}
