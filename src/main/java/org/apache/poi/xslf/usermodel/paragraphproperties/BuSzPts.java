/*
 * Holds the bullet size in points in one optional integer val attribute. There is no setter, so
 * val is filled either by parsing or by direct access to the public field. The element has no
 * children.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class BuSzPts extends XSLFFullRoundtripContainer {
	public Integer val;
	
	public BuSzPts() {
		super(ElementNames.BU_SZ_PTS);
		
	}
	
	
	public BuSzPts(XmlPullParser parser) {
		super(parser);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {

		// An unset val leaves the table empty, because Hashtable would reject a null value.
		Hashtable<String, String> atts = new Hashtable<String, String>();
		
		if (val != null){
			atts.put("val", val.toString());
		}
		
		
		
		return atts;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;
	}

	
	@Override
	protected final void addParsedAttribute(String attributeName, String attributeValue, String nameSpace) {
		if (attributeName.equals("val")){
			// Other attribute names are ignored, and a non-numeric val throws
			// NumberFormatException.
			this.val = Integer.parseInt(attributeValue);
		}
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
	}


}
