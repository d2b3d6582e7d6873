/*
 * Models a line break inside a paragraph's runs. It always reports the text "\n" with length 1 and
 * refuses text changes. Its only kept child is a CharacterRunProperties, which is stored when
 * parsed and written back as its sole child.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class TextBreak extends CharacterRun {
	
	
	public TextBreak(){
		super(ElementNames.BREAK);
	}
	public TextBreak(CharacterRun cR){
		this();
		// Takes cR's formatting through clone() rather than sharing its props reference; cR.props
		// must be non-null or this throws NullPointerException.
		this.props = (CharacterRunProperties)cR.props.clone();
	}
	public TextBreak(XmlPullParser xpp) {
		super(xpp);
	}
	
	@Override
	public final String getText() {
		return "\n";
	}
	@Override
	public final void setText(String value) {
		throw new UnsupportedOperationException();
	}
	@Override
	protected final void addChild2(XPOIStubObject stubObject) {
		if (stubObject instanceof CharacterRunProperties) {
			super.props = (CharacterRunProperties) stubObject;
		}
	}
	
	
	@Override
	public final int getTextLength() {
		// One character, matching the single "\n" from getText.
		return 1;
	}
	
	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();
		result.append("at: ").append(startAt);
		result.append(", text: \n");
		return result.toString();
	}
	@Override
	public final List<XPOIStubObject> getChildren2() {
		ArrayList<XPOIStubObject> result = new ArrayList<>();
		if (super.props != null) {
			result.add(super.props);
		}
		return result;
	}
}
