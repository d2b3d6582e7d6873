/*
 * Empty marker element identified only by ElementNames.BU_SZ_TX. It returns null for attributes
 * and children and drops anything passed to addParsedAttribute or addChild2.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class BuSzTx extends XSLFFullRoundtripContainer {
	
	public BuSzTx() {
		super(ElementNames.BU_SZ_TX);
	}
	
	
	public BuSzTx(XmlPullParser parser) {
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
