/*
 * Turns the configured OEM type string into an IOem implementation. The inner enum parses the name
 * and falls back to Standard, and getOem builds the matching class while also recording the parsed
 * type in currentOem.
 */
package com.mirono.sdk;

import android.text.TextUtils;

import com.mirono.sdk.b2b.B2B;
import com.mirono.sdk.hisense.Hisense;
import com.mirono.sdk.interfaces.BaseOem;
import com.mirono.sdk.interfaces.IOem;
import com.mirono.sdk.standard.Standard;
import com.mirono.tvutils.LogUtil;

class OemFactory {

	private static enum Oem {
		TCL, Hisense, Standard, B2B;

		public static Oem getOem(String oemType) {
			Oem oem = Standard;
			if (TextUtils.isEmpty(oemType)) {
				oem = Standard;
			} else {
				try {
					// valueOf is case-sensitive, so "hisense" throws and falls back to Standard,
					// while "Hisense" matches.
					oem = Oem.valueOf(oemType);
				} catch (Exception e) {
					LogUtil.d("Config OemType getOemType Error:\n"
							+ e.getMessage());
					oem = Standard;
				}
			}
			return oem;
		}
	}

	private static Oem currentOem = Oem.Standard;

	public static IOem getOem(String oemType) {
		BaseOem oem = null;
		currentOem = Oem.getOem(oemType);
		switch (currentOem) {
		case Hisense:
			oem = new Hisense();
			break;
		// TCL has no class of its own and gets Standard.
		case TCL:
			oem = new Standard();
			break;
		case B2B:
			oem = new B2B();
			break;
		case Standard:
			oem = new Standard();
			break;
		default:
			oem = new Standard();
			break;
		}
		return oem;
	}
}
