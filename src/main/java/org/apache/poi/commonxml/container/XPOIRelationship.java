package org.apache.poi.commonxml.container;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * One Relationship entry of a package part's relationships (.rels) part: its id, type, target
 * and whether the target lies outside the package. The values are kept as the element's
 * attributes, so a clone carries them too.
 */
public class XPOIRelationship extends XPOIStubObject {

	private static final long serialVersionUID = 1L;

	public static final String NS_RELATIONSHIPS = "http://schemas.openxmlformats.org/package/2006/relationships";
	public static final XPOIFullName RELATIONSHIP = XPOIFullName.valueOf(NS_RELATIONSHIPS, "Relationship");

	public XPOIRelationship() {
		super(RELATIONSHIP);
	}

	public XPOIRelationship(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * A new relationship with the given id and no type or target yet.
	 */
	public static XPOIRelationship create(String id) {
		XPOIRelationship relationship = new XPOIRelationship();
		relationship.setId(id);
		return relationship;
	}

	public final String getId() {
		return getAttribute("Id");
	}

	public final void setId(String id) {
		setAttribute("Id", id);
	}

	public final String getType() {
		return getAttribute("Type");
	}

	public final void setType(String type) {
		setAttribute("Type", type);
	}

	public final String getTarget() {
		return getAttribute("Target");
	}

	public final void setTarget(String target) {
		setAttribute("Target", target);
	}

	/**
	 * True when the target is outside the package (TargetMode="External").
	 */
	public final boolean isExternal() {
		return "External".equals(getAttribute("TargetMode"));
	}

	public final void setExternal(boolean external) {
		if (external)
			setAttribute("TargetMode", "External");
		else
			removeAttribute("TargetMode");
	}

	/**
	 * Writes the Relationship element, UTF-8 encoded.
	 */
	public final void writeTo(OutputStream out) throws IOException {
		StringBuilder xml = new StringBuilder("<Relationship");
		appendAttribute(xml, "Id", getId());
		appendAttribute(xml, "Type", getType());
		appendAttribute(xml, "Target", getTarget());
		if (isExternal())
			appendAttribute(xml, "TargetMode", "External");
		xml.append("/>");
		out.write(xml.toString().getBytes("UTF-8"));
	}

	private static void appendAttribute(StringBuilder xml, String name, String value) {
		if (value == null)
			return;
		xml.append(' ').append(name).append("=\"");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': xml.append("&amp;"); break;
			case '<': xml.append("&lt;"); break;
			case '>': xml.append("&gt;"); break;
			case '"': xml.append("&quot;"); break;
			default: xml.append(c);
			}
		}
		xml.append('"');
	}
}
