/*
 * Holds the tiling settings of an image fill: algn and flip as strings, and sx, sy, tx, ty as
 * integers. Parsing stores the recognised attributes in fields and drops any others. getAttributes
 * rebuilds only the non-null ones for writing. The element has no children: added children are
 * ignored and getChildren2 returns null.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Tile extends XSLFFullRoundtripContainer {
	
	private String algn;
	private String flip;
	private Integer sx;
	private Integer sy;
	private Integer tx;
	private Integer ty;
	
	public Tile() {
		super(ElementNames.TILE);
	}
	
	public Tile(XmlPullParser xpp) {
		super(xpp);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		// Attributes that were never parsed stay null and are omitted, so output carries only what
		// was read or left unset.
		Hashtable<String, String> noprocessedA = new Hashtable<>();
		if (algn != null)
			noprocessedA.put("algn", algn);
		if (flip != null)
			noprocessedA.put("flip", flip);
		if (sx != null)
			noprocessedA.put("sx", sx.toString());
		if (sy != null)
			noprocessedA.put("sy", sy.toString());
		if (tx != null)
			noprocessedA.put("tx", tx.toString());
		if (ty != null)
			noprocessedA.put("ty", ty.toString());
		return noprocessedA;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;
	}

	@Override
	protected final void addParsedAttribute(String attribute, String value,
			String namespace) {
		if (attribute.equals("algn")) {
			this.algn = value;
		} else if (attribute.equals("flip")) {
			this.flip = value;
		} else if (attribute.equals("sx")) {
			// Integer.parseInt throws NumberFormatException for a non-integer value such as "1.5",
			// and that exception propagates out of attribute parsing.
			this.sx = Integer.parseInt(value);
		} else if (attribute.equals("sy")) {
			this.sy = Integer.parseInt(value);
		} else if (attribute.equals("tx")) {
			this.tx = Integer.parseInt(value);
		} else if (attribute.equals("ty")) {
			this.ty = Integer.parseInt(value);
		}
	}

	@Override
	protected final void addChild2(XPOIStubObject stubObject) {
		
	}
	public final Integer getSx() {
		return sx;
	}
	public final Integer getSy() {
		return sy;
	}
	public final Integer getTx() {
		return tx;
	}
	public final Integer getTy() {
		return ty;
	}
	public final String getAlgn() {
		return algn;
	}
	public final String getFlip() {
		return flip;
	}
	
	
}
