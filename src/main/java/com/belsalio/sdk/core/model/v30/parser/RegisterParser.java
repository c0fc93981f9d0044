/*
 * Parses a registration response into one AdRegister. status, defaultreporturl and defaultadinf
 * come from the text of their tags, and each adpos element becomes an Adposinfo with pos,
 * frequency, type and gtype attributes. The collected list is attached to the AdRegister when the
 * response end tag arrives. parse reports the result, on the calling thread, to the listener set
 * with setOnSuccessListener.
 */
package com.belsalio.sdk.core.model.v30.parser;

import com.belsalio.sdk.core.base.AdRegister;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegisterParser extends BaseParser<AdRegister> {
	private RegisterSuccess registerSuccess;
	
	public interface RegisterSuccess {
		public void data(AdRegister adRegister);
	}

	public RegisterParser() {
		
	}

	/**
	 * Returns null on empty or malformed input, with the exception printed and no callback.
	 */
	@Override
	public AdRegister parse(String xmlSrc) {
		
		AdRegister adRegister = null;
		try {
			XmlPullParser xpp = getPullParser(xmlSrc);
			adRegister = doParseAdInfo(xpp);
			
			if (registerSuccess!=null) {
				registerSuccess.data(adRegister);
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return adRegister;
	}

	private AdRegister doParseAdInfo(XmlPullParser xpp)
			throws XmlPullParserException, IOException {
		AdRegister adRegister = null;
		AdRegister.Adposinfo adpos=null;
		List<AdRegister.Adposinfo> adposs = null;
		// Depth at the starting event; besides END_DOCUMENT, the loop also stops on an end tag at
		// or above this depth.
		int outerDepth = xpp.getDepth();
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			
			if (eventType == XmlPullParser.END_TAG
					&& xpp.getDepth() <= outerDepth) {
				break;
			}
			String tag = xpp.getName();
			
			if (eventType == XmlPullParser.START_DOCUMENT) {
				adRegister = new AdRegister();
				// Adposinfo holders come from adRegister.getAdpos(), which is asked again after
				// each adpos closes.
				adpos = adRegister.getAdpos();
				adposs = new ArrayList<>();
			} else if (eventType == XmlPullParser.START_TAG) {
				if("status".equals(tag)){
					adRegister.status=xpp.nextText().trim();
					
				}else if ("defaultreporturl".equals(tag)) {
					adRegister.defaultreporturl=xpp.nextText().trim();
					
				}else if ("defaultadinf".equals(tag)) {
					adRegister.defaultadinf=xpp.nextText().trim();
					
				}
				// Runs for every start tag, including status and the other text tags; only adpos
				// changes the holder.
				adpos = setPropertyByTag(adpos,tag, xpp);
			} else if (eventType == XmlPullParser.END_TAG) {
				if("adpos".equals(tag)){
					adposs.add(adpos);
					adpos = adRegister.getAdpos();
				}
				if ("response".equals(tag)) {
					
					// The adpos list is attached only here, so a document without a response end
					// tag leaves adposs unset.
					adRegister.adposs=adposs;
					adposs=new ArrayList<>();
				}
				
			}
			eventType = xpp.next();
		}

		return adRegister;
	}	
			
	private AdRegister.Adposinfo setPropertyByTag(AdRegister.Adposinfo adpos,String tag,
			 XmlPullParser xpp) throws XmlPullParserException, IOException {
		
		if ("adpos".equals(tag)) {
			String pos=xpp.getAttributeValue(null, "pos");
			String frequency=xpp.getAttributeValue(null, "frequency");
			String type=xpp.getAttributeValue(null, "type");
			String gtype=xpp.getAttributeValue(null, "gtype");
			adpos.pos=pos;
			adpos.frequency=frequency;
			adpos.type=type;
			adpos.gtype=gtype;
		}
		return adpos;
	}
	public void setOnSuccessListener(RegisterSuccess success){
		registerSuccess=success;
	}
	
}
