package com.belsalio.sdk.core;

import android.content.Context;
import android.net.Uri;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.HttpHelp;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.controller.v30.AdBasePlayerController;
import com.belsalio.sdk.core.model.v30.parser.EpgPlayerParser;
import com.belsalio.sdk.core.model.v30.parser.RegisterParser;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.util.List;

/** The ad SDK: registers with the ad server, then fetches the ads of a position. */
public class VAdSDK {
	private static final VAdSDK instance = new VAdSDK();
	private Context context;
	private AdRegister adRegister;
	private AdBasePlayerController playerAd;

	public static VAdSDK getInstance() {
		return instance;
	}

	/**
	 * Call this before any ad shows. ReportManager and the screen sizes take their context here.
	 */
	public void init(Context context) {
		this.context = context;
		ReportManager.getInstance().init(context);
		DisplayManagers.GetInstance().init(context);
	}

	/**
	 * Registers; true when the answer gave the ad and report addresses. Non-empty hosts replace the
	 * host of the ad address and of the report address.
	 */
	public boolean register(String registerUrl, String adInfHost, String adStatHost) {
		try {
			// This blocks on the network, so it must not run on the main thread.
			AdRegister r = new RegisterParser().parse(new HttpHelp().Get(registerUrl));
			// A failed or partial answer leaves any earlier registration in place.
			if (r == null || r.defaultadinf == null || r.defaultreporturl == null) {
				return false;
			}
			r.defaultadinf = withHost(r.defaultadinf, adInfHost);
			r.defaultreporturl = withHost(r.defaultreporturl, adStatHost);
			// The registration is stored only after both addresses are final.
			adRegister = r;
			return true;
		} catch (Exception e) {
			Lg.e("register failed: " + e);
			return false;
		}
	}

	private static String withHost(String url, String host) {
		if (host == null || host.length() == 0) {
			return url;
		}
		String old = Uri.parse(url).getHost();
		return old == null ? url : url.replaceFirst(java.util.regex.Pattern.quote(old), host);
	}

	/**
	 * Starts the player ads of a player: playType 1 is on demand, 2 live. The caller passes its
	 * player's events to {@link #getPlayerAdController()}.
	 */
	public void initPlayerAd(int playType, Context context, IAdPlayer adPlayer, IAdPlayerUIController ui) {
		DisplayManagers.GetInstance().init(context);
		// The controller gets whatever registration exists now, which is null before register
		// succeeds.
		playerAd = AdBasePlayerController.create(playType, adPlayer, ui, adRegister);
	}

	public void releasePlayerAd() {
		if (playerAd != null) {
			// In the base controller, onStop also stops the caller's player.
			playerAd.onStop();
			playerAd = null;
		}
	}

	public AdBasePlayerController getPlayerAdController() {
		return playerAd;
	}

	/** The ads of one position, or null before registration or on failure. Blocks. */
	public List<AdPos> getAdInfos(String adpos, String mid, String fid, String code, String mtype) {
		if (adRegister == null) {
			return null;
		}
		// defaultadinf must already end in ? or &, since adpos follows it directly. adpos goes in
		// unencoded and must already be URL-safe.
		String url = adRegister.defaultadinf + "adpos=" + adpos + "&mid=" + Uri.encode(mid) + "&fid="
				+ Uri.encode(fid) + "&channelCode=" + Uri.encode(code) + "&mtype=" + Uri.encode(mtype);
		try {
			return new EpgPlayerParser().parse(new HttpHelp().Get(url));
		} catch (Exception e) {
			Lg.e("ad infos failed: " + e);
			return null;
		}
	}
}
