package com.mirono.android.client.UpAndAu.constants;

/**
 * The flag is a static shared by every caller, so changing it affects all later checks.
 */
public class AuxiliaryConstants {
	/** Whether the upgrade check also measures the proxy's speed. */
	public static boolean isCheckProxySpeed = true;
}
