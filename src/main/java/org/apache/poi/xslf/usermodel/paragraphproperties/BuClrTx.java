/*
 * Marker element with no content of its own: it reports null for both attributes and children and
 * ignores any attribute or child passed in. Only its element name, ElementNames.BU_CLR_TX, sets it
 * apart.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class BuClrTx extends XSLFFullRoundtripContainer {
	
	public BuClrTx() {
		super(ElementNames.BU_CLR_TX);
	}
	
	
	public BuClrTx(XmlPullParser parser) {
		super(parser);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;  
	}

	@Override
	protected final void addParsedAttribute(String attributeName, String attributeValue, String nameSpace) {
//nop
	}

@Override
	protected final void addChild2(XPOIStubObject child) {
//noop
	}


}
