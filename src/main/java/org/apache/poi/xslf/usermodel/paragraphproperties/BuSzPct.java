/*
 * Holds the bullet size as a percentage in one optional val attribute. The value is parsed as an
 * integer, written back by getAttributes only when set, and can be assigned through setVal. The
 * element has no children.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class BuSzPct extends XSLFFullRoundtripContainer {
	public Integer val;
	
	public BuSzPct() {
		super(ElementNames.BU_SZ_PCT);
		
	}
	
	
	public BuSzPct(XmlPullParser parser) {
		super(parser);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {

		// With val unset, the table is returned empty rather than null.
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
	
	public final void setVal(int pct){
		this.val = pct;
	}

	@Override
	protected final void addParsedAttribute(String attributeName, String attributeValue, String nameSpace) {
		if (attributeName.equals("val")){
			// A non-numeric value throws NumberFormatException from Integer.parseInt; other
			// attribute names are ignored.
			this.val = Integer.parseInt(attributeValue);
		}
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
	}


}
