/*
 * Collects OrderRel records from an XML pull stream: each rel element starts a new record, its
 * pid, pname and serviceid child texts fill it, and the closing rel tag appends it to the list
 * that getOrderRelList returns.
 */
package com.mirono.sdk.b2b;

import com.mirono.tvutils.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class OrderParser extends BaseParser {

	private List<OrderRel> mInfo = null;
	private OrderRel orderRel = null;

	public List<OrderRel> getOrderRelList() {
		return mInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int deviceType = xpp.getEventType();
		String name = null;

		while (deviceType != XmlPullParser.END_DOCUMENT) {

			name = xpp.getName();

			switch (deviceType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is created only on the start-document event, so getOrderRelList returns
				// null until parse has run.
				mInfo = new ArrayList<OrderRel>();
				break;

			case XmlPullParser.START_TAG:
				if ("rel".equals(name))
					orderRel = new OrderRel();
				if ("pid".equals(name))
					orderRel.setPid(xpp.nextText());
				else if ("pname".equals(name))
					orderRel.setPname(xpp.nextText());
				else if ("serviceid".equals(name))
					orderRel.setServiceId(xpp.nextText());
				break;

			case XmlPullParser.END_TAG:
				if ("rel".equals(name))
					mInfo.add(orderRel);
				break;
			}
			deviceType = xpp.next();
		}

	}
}
