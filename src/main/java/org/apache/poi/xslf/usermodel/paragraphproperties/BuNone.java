/*
 * Empty marker element identified only by ElementNames.BU_NONE. Both getAttributes and
 * getChildren2 return null, and any parsed attribute or child is ignored.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class BuNone extends XSLFFullRoundtripContainer {
	
	public BuNone() {
		super(ElementNames.BU_NONE);
	}
	
	
	public BuNone(XmlPullParser parser) {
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
	}


}
