package com.mirono.epg.ap;

/** The service addresses the auth daemon answered with; each carries its own query. */
public class UrlList {
	String adversion, terminalInfoStat, upgradeCheck, liveTVUrl;

	public String getAdversion() {
		return adversion;
	}

	public String getTerminalInfoStat() {
		return terminalInfoStat;
	}

	public String getUpgradeCheck() {
		return upgradeCheck;
	}

	public String getLiveTVUrl() {
		return liveTVUrl;
	}
}
