/*
 * Picks the parser for a model class: PlayInfo gets a PlayInfoParser, AdInfo gets an AdInfoParser,
 * and any other class or null gives null.
 */
package com.mirono.adsdk.core.v140.parser;

import com.mirono.adsdk.core.model.AdInfo;
import com.mirono.adsdk.core.model.PlayInfo;

/**
 * 对应不同模型提供不同解析器
 * 
 */
public class ParserFactory {

	@SuppressWarnings("unchecked")
	public static <M> AbstractParser<M> generateParser(Class<M> clazz) {
		AbstractParser<M> result = null;
		if (PlayInfo.class.equals(clazz)) {
			result = (AbstractParser<M>) new PlayInfoParser();
		} else if (AdInfo.class.equals(clazz)) {
			result = (AbstractParser<M>) new AdInfoParser();
		}
		return result;
	}
}
