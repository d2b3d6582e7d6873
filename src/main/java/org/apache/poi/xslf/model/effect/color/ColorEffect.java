package org.apache.poi.xslf.model.effect.color;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * A transform applied to a colour (shade, tint, alpha, luminance ... child of a colour element):
 * its val attribute is a percentage in 1000ths of a percent (100000 = 100%).
 */
public abstract class ColorEffect extends XSLFFullRoundtripContainer {

	private Integer amount;

	public ColorEffect(XPOIFullName name) {
		super(name);
	}

	public ColorEffect(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		if ("val".equals(localName)) {
			amount = Integer.valueOf(value.trim());
		}
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (amount != null) {
			attributes.put("val", amount.toString());
		}
		return attributes;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		// colour transforms have no children
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return null;
	}

	/** The val attribute in 1000ths of a percent, 0 when absent. */
	public final int getAmount() {
		return amount != null ? amount.intValue() : 0;
	}

	public final void setAmount(int amount) {
		this.amount = Integer.valueOf(amount);
	}

	/**
	 * The colour (ARGB) with this transform applied.
	 */
	public abstract int apply(int argb);
}
