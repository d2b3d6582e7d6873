package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * The click hyperlink of a run or shape (hlinkClick): the relationship id of its target, the
 * target address itself while it has no relationship yet, and the action, tooltip and other
 * attributes and children (sound, extensions) kept for the round trip.
 */
public class HlinkClick extends XSLFFullRoundtripContainer {

	public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "hlinkClick");

	private String id;
	private String target;
	private final Hashtable<String, String> otherAttributes = new Hashtable<String, String>();
	private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

	public HlinkClick() {
		super(NAME);
	}

	public HlinkClick(XmlPullParser parser) {
		super(parser);
	}

	/** The relationship id of the link target (r:id), or null. */
	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	/** The link address given directly, before it is stored as a relationship; null if none. */
	public final String getTarget() {
		return target;
	}

	public final void setTarget(String target) {
		this.target = target;
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			id = value;
		} else {
			otherAttributes.put(prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName, value);
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>(otherAttributes);
		attributes.put("r:id", id != null ? id : "");
		return attributes;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		children.add(child);
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return children;
	}
}
