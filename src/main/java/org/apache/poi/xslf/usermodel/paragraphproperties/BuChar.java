/*
 * Holds the bullet character in the char attribute, which is filled from parsing or from setChar
 * and written back by getAttributes. The element takes no children.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class BuChar extends XSLFFullRoundtripContainer {
	private String _char;
	
	public BuChar() {
		super(ElementNames.BU_CHAR);
		
	}
	
	
	public BuChar(XmlPullParser parser) {
		super(parser);
	}
	
	public final String getChar(){
	    return _char;
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {

		// An unset character yields an empty table rather than null, since Hashtable cannot store
		// a null value.
		Hashtable<String, String> atts = new Hashtable<String, String>();
		
		if (_char != null){
			atts.put("char", _char);
		}
		
		
		
		return atts;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;
	}
	
	public final void setChar(String _char){
		this._char = _char;
	}

	@Override
	protected final void addParsedAttribute(String attributeName, String attributeValue, String nameSpace) {
		// Attributes other than char are ignored.
		if (attributeName.equals("char")){
			this._char = attributeValue;
		}
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
	}


}
