package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Formatting of one data point of a series (dPt element): its index, its explosion (how far a
 * pie slice stands out, in percent of the radius) and its shape properties.
 */
public class XPOIDpt extends XPOIStubObject {
	private XPOIIdx indexNode;
	private int explosion;
	private XPOISpPr spPr;

	public XPOIDpt(XmlPullParser parser) {
		super(parser);
	}

	public final XPOIIdx getIndexNode() {
		return indexNode;
	}

	public final void setIndexNode(XPOIIdx indexNode) {
		this.indexNode = indexNode;
	}

	public final int getExplosion() {
		return explosion;
	}

	public final void setExplosion(int explosion) {
		this.explosion = explosion;
	}

	public final XPOISpPr getSpPr() {
		return spPr;
	}

	public final void setSpPr(XPOISpPr spPr) {
		this.spPr = spPr;
	}
}
