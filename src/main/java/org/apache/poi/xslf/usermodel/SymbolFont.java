/*
 * Font properties bound to the symbol-font element name; all behaviour comes from FontProperties.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class SymbolFont extends FontProperties {

	public SymbolFont() {
		super(ElementNames.SYMBOL_FONT);
	}

	public SymbolFont(XmlPullParser xpp) {
		super(xpp);
	}

}
