package com.mirono.epg.corelib.model.account;

/** An order request's result: ordered only when a billing service confirmed it. */
public class GetOrderResult {
	public String price, productId, orderFrom, orderNo;
	public boolean ordered;
}
