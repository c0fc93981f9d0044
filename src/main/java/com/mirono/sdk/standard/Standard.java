/*
 * OEM variant whose order creation delegates straight to the AccountManager singleton. Film and
 * product orders pass their arguments through unchanged and return AccountManager's
 * GetOrderResult, with no checks or local state.
 */
package com.mirono.sdk.standard;

import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.sdk.interfaces.BaseOem;

public class Standard extends BaseOem {

	public Standard() {
		super();
	}

	@Override
	public GetOrderResult createFilmOrderNo(String price, String mid,
			String sid, String fid, String title, String orderFrom) {
		return AccountManager.GetInstance().getFilmOrderNo(price, mid, sid,
				fid, title, orderFrom);
	}

	@Override
	public GetOrderResult createProductOrderNo(String price, String pid,
			String ptype, String pname, String orderFrom) {
		return AccountManager.GetInstance().getProductOrderNo(price, pid, ptype, pname, orderFrom);
	}

}
