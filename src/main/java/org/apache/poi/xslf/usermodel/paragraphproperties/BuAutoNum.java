/*
 * Models an auto-numbered bullet with a numbering type name and an optional start number.
 * QPUtils.defaultStyleSheet maps integer keys to type names: setNumType turns a key into the
 * stored name, and getTypeIndex turns the name back into its key. addParsedAttribute and
 * getAttributes read and write the same two attributes, type and startAt.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import com.qo.android.quickpoint.QPUtils;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.ElementNames;

public class BuAutoNum extends XSLFFullRoundtripContainer {
	public String type;
	public Integer startAt;	
	/**
	 * schemeIndex is set only through setSchemeIndex, and getAttributes does not include it.
	 */
	public int schemeIndex;
	
	/**
	 * Reverse lookup that finds the key whose value equals type. For example, if key 3 maps to the
	 * current type, it returns 3; a type missing from the map gives -1.
	 */
	public final int getTypeIndex() {
		return QPUtils.defaultStyleSheet.containsValue(type) ? (Integer) QPUtils.defaultStyleSheet.getKey(type) : -1;
	}
	public BuAutoNum() {
		super(ElementNames.BU_AUTO_NUM);
	}
	
	
	public BuAutoNum(XmlPullParser parser) {
		super(parser);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {

		// Hashtable rejects null values, so each field is added only when it is set, and an unset
		// field leaves its attribute out.
		Hashtable<String, String> atts = new Hashtable<String, String>();
		
		if (type != null){
			atts.put("type", type);
		}
		
		if (startAt != null){
			atts.put("startAt", startAt.toString());
		}
		
		return atts;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;
	}
	
	public final void setNumType(int type){
		// Unknown numbering types fall back to plain arabic numbering
		if (QPUtils.defaultStyleSheet.containsKey(type)){
			this.type = (String)QPUtils.defaultStyleSheet.get(type);
		}else{
			this.type = "arabicPlain";
			AppLog.logErrorMessage("Setting unknown bullet numeration type; Data loss is possible for type="+type);
		}
	}

	@Override
	protected final void addParsedAttribute(String attributeName, String attributeValue, String nameSpace) {
		if (attributeName.equals("type")){
			this.type = attributeValue;
		}else if (attributeName.equals("startAt")){
			// A non-numeric startAt makes Integer.parseInt throw NumberFormatException; attribute
			// names other than type and startAt are ignored.
			this.startAt = Integer.parseInt(attributeValue);
		}
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
	}

	public final int getStartAt() {
		return this.startAt;
	}

	public final void setStartAt(int startAt) {
		this.startAt = startAt;
	}
	public final void setSchemeIndex(int schemeIndex) {
		this.schemeIndex = schemeIndex;
	}


}
