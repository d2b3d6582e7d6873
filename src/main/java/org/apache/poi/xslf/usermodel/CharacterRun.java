/*
 * Models a run of text that has a start position, its text and an optional properties object, and
 * maps it to and from XML through the container's child hooks. On output, getChildren2 gives the
 * properties, if set, and then a text element that carries the text as an attribute. On input,
 * addChild2 takes both back in the same form. applyProps either adopts new properties or merges
 * them into the existing ones.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class CharacterRun   extends XSLFFullRoundtripContainer
									 implements Cloneable
{
    int startAt;
	protected String text;
	
	protected CharacterRunProperties props;
	
	public CharacterRun() {
		super(ElementNames.CHARACTER_RUN);
		props = new CharacterRunProperties();
		props.setParent(this);
	}
	
	/**
	 * Unlike the no-argument constructor, this one and the parser constructor leave props null
	 * until a child or applyProps supplies it.
	 */
	public CharacterRun(XPOIFullName name) 
	{
		super(name);
	}

	/**
	 * Only the properties are copied from vSrc, so text and startAt keep their default values.
	 */
	public CharacterRun(CharacterRun vSrc)
	{
		this();
		props = (CharacterRunProperties)vSrc.props.clone();
	}
	public CharacterRun(XmlPullParser p) {
		super(p);
	}
	
	public final int getStartAt() {
		return startAt;
	}
	public String getText() {
		return text;
	}
	@Override
	public Hashtable<String, String> getAttributes() {
		return null;
	}
	@Override
	public List<XPOIStubObject> getChildren2() {
	    ArrayList<XPOIStubObject> list = new ArrayList<XPOIStubObject>();    
	    if (props != null)
 	       list.add(props);
	    
	    // The run's text is written as a "text" attribute of a separate child element
	    XPOIStubObject textObject = new XPOIStubObject(ElementNames.TEXT);
        // Null text is written as an empty string, so reading it back gives "" rather than null.
        textObject.setAttribute("text", getText() == null ? "" : getText());
	    list.add(textObject);
	    
	    return list;
	}
	public CharacterRunProperties getProps() {
		return props;
	}
	public final void setStartAt(int vSAt) {
		startAt = vSAt;
	}
	public void setText(String t) {
		text = t;
	}

	@Override
	protected void addParsedAttribute(String uri, String attrName, String value) 
	{
		
	}
	public final void applyProps(CharacterRunProperties vProps) {
		// The first properties given are adopted and reparented, and later ones are merged in.
		if (props == null) {
			props = vProps;
			props.setParent(this);
		} else {
			props.mergeFrom(vProps);
		}
	}
	@Override
	protected void addChild2(XPOIStubObject child) {
		if (child instanceof CharacterRunProperties) {
			props = (CharacterRunProperties) child;
			props.setParent(this);
		} else if (child.getFullName().equals(ElementNames.TEXT)) {
			this.text = child.getAttribute("text");
		}
	}
	
	public int getTextLength() {
		return text == null ? 0 : text.length();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("at: ").append(startAt);
		sb.append(", text: ").append(text); 
		return sb.toString();
	}
}
