package com.mirono.adsdk.core;

import com.mirono.adsdk.core.interf.IAdController;
import com.mirono.adsdk.core.v140.MironoAdController;

/**
 * 广告控制器工厂
 */
class AdControllerFactory {

	/**
	 * The version argument is not consulted; every caller gets whatever
	 * MironoAdController.getInstance() returns.
	 */
	public static IAdController getAdController(String sdkversion) {

		return MironoAdController.getInstance();
	}
}
