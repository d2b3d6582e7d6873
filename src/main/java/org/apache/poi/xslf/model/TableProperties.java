package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.effect.EffectList;
import org.xmlpull.v1.XmlPullParser;

/**
 * Properties of a slide table (tblPr): which parts of the table style apply (first and last
 * row and column, banded rows and columns), right-to-left, the table's own fill and effects and
 * the id of its table style.
 */
public class TableProperties extends XSLFFullRoundtripContainer {

	private final Map<String, String> attributeValues = new LinkedHashMap<String, String>();
	private Fill fill;
	private EffectList effectList;
	private String styleId;
	private XPOIStubObject styleIdElement;
	private List<XPOIStubObject> otherChildren = new ArrayList<XPOIStubObject>();

	public TableProperties(XPOIFullName name) {
		super(name);
	}

	public TableProperties(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		attributeValues.put(localName, value);
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return new Hashtable<String, String>(attributeValues);
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		if (child instanceof Fill) {
			fill = (Fill) child;
		} else if (child instanceof EffectList) {
			effectList = (EffectList) child;
		} else if ("tableStyleId".equals(child.getLocalName())) {
			styleIdElement = child;
			styleId = child.getAttribute("text");
		} else {
			otherChildren.add(child);
		}
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (fill != null) {
			children.add(fill);
		}
		if (effectList != null) {
			children.add(effectList);
		}
		if (styleIdElement != null) {
			children.add(styleIdElement);
		}
		children.addAll(otherChildren);
		return children;
	}

	@Override
	public void resetState() {
		super.resetState();
		fill = null;
		effectList = null;
		styleIdElement = null;
		otherChildren = new ArrayList<XPOIStubObject>();
	}

	private boolean flag(String name) {
		String value = attributeValues.get(name);
		return "1".equals(value) || "true".equals(value);
	}

	public final boolean isFirstRow() { return flag("firstRow"); }
	public final boolean isFirstCol() { return flag("firstCol"); }
	public final boolean isLastRow() { return flag("lastRow"); }
	public final boolean isLastCol() { return flag("lastCol"); }
	public final boolean isBandRow() { return flag("bandRow"); }
	public final boolean isBandCol() { return flag("bandCol"); }

	/** The table's own fill, or null. */
	public final Fill getFill() {
		return fill;
	}

	/** The table's effects, or null. */
	public final EffectList getEffectList() {
		return effectList;
	}

	/** The id of the table style ("{5C22544A-...}"), or null. */
	public final String getStyleId() {
		return styleId;
	}
}
