/*
 * parse returns null for every input without reading it.
 */
package com.belsalio.sdk.core.model.v30.parser;

import com.belsalio.sdk.core.base.AdPos;

public class TVDParser extends BaseParser<AdPos> {

	@Override
	public AdPos parse(String xmlSrc) {
		
		return null;
	}

}
