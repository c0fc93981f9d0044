package com.mirono.epg.corelib.model.account;

/**
 * Orders of films and products. It stands for the billing service, which is not here: no order is
 * ever confirmed, so every result is unpaid (no order number).
 */
public class AccountManager {
	private static final AccountManager instance = new AccountManager();

	public static AccountManager GetInstance() {
		return instance;
	}

	public GetOrderResult getFilmOrderNo(String price, String mid, String sid, String fid, String title, String orderFrom) {
		return unpaid(price, mid, orderFrom);
	}

	public GetOrderResult getProductOrderNo(String price, String pid, String ptype, String pname, String orderFrom) {
		return unpaid(price, pid, orderFrom);
	}

	private static GetOrderResult unpaid(String price, String id, String orderFrom) {
		GetOrderResult r = new GetOrderResult();
		r.price = price;
		r.productId = id;
		r.orderFrom = orderFrom;
		return r;
	}
}
