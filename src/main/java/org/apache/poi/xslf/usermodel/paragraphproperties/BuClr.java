/*
 * Holds a bullet color as a single Color child. addChild2 keeps the last Color it receives,
 * setColor replaces it directly, and getChildren2 returns it as the only child. The element
 * carries no attributes.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class BuClr extends XSLFFullRoundtripContainer {
	
	private Color color;
	
	public BuClr() {
		super(ElementNames.BU_CLR);
		
		
	}
	
	
	public BuClr(XmlPullParser parser) {
		super(parser);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		// The list is empty, not null, when no color is set.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (color!=null){
			children.add(color);
		}
		
	
		
		return children;    
	}

	@Override
	protected final void addParsedAttribute(String attributeName, String attributeValue, String nameSpace) {
//nop
	}
	
public final Color getColor(){
		
		return this.color;
	}
	public final void setColor(Color color){
		this.color = color;
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
		// Non-Color children are discarded, so an earlier color survives them.
		if (child instanceof Color){
			this.color = (Color) child;
		}
	}


}
