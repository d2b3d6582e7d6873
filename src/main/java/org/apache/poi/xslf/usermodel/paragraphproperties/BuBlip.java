/*
 * Holds a bullet picture as one Blip child plus a picture index. The index starts at -1 and is
 * only stored and returned here. The element reports no attributes of its own, returning null from
 * getAttributes.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Blip;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class BuBlip extends XSLFFullRoundtripContainer {
	private Blip blip;
	private int pictureIndex = -1;
	
	public BuBlip() {
		super(ElementNames.BU_BLIP);
		
	}

	public BuBlip(XmlPullParser parser) {
		super(parser);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		
		// Returns an empty list, not null, when no Blip is held.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (blip!=null){
			children.add(blip);
		}
		
	
		
		return children;    
	}
	public final int getPictureIndex(){
		return this.pictureIndex;
		
	}
    public final void setPictureIndex(int index){
        this.pictureIndex = index; 
    }

	@Override
	protected final void addParsedAttribute(String attributeName, String attributeValue, String nameSpace) {
		// empty implementation
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
		// Children of any other type are dropped, and a second Blip replaces the first.
		if (child instanceof Blip){
			this.blip = (Blip) child;
		}
	}



}
