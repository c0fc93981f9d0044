/*
 * Vendor subclass whose film and product order methods forward to AccountManager with the fixed
 * source code HISENSE_ORDER_FROM in place of the caller's ordernofrom; every other method comes
 * from BaseOem.
 */
package com.mirono.sdk.hisense;

import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.sdk.interfaces.BaseOem;

public class Hisense extends BaseOem {
	private final static String HISENSE_ORDER_FROM = "22";

	@Override
	public GetOrderResult createFilmOrderNo(String price, String mid,
			String sid, String fid, String title, String ordernofrom) {
		return AccountManager.GetInstance().getFilmOrderNo(price, mid, sid, fid,
				title, HISENSE_ORDER_FROM);
	}

	@Override
	public GetOrderResult createProductOrderNo(String price, String pid,
			String ptype, String pname, String ordernofrom) {
		return AccountManager.GetInstance().getProductOrderNo(price, pid,
				ptype, pname, HISENSE_ORDER_FROM);
	}
}
