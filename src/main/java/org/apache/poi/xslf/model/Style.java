package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The style of a shape (style): references to the theme's line, fill and effect styles and
 * fonts, each with the colour to show it in.
 */
public class Style extends XSLFFullRoundtripContainer {

	private XPOIStubObject lineRef;
	private XPOIStubObject fillRef;
	private XPOIStubObject effectRef;
	private XPOIStubObject fontRef;

	public Style(XPOIFullName name) {
		super(name);
	}

	public Style(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		// the element has no attributes of its own
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		String name = child.getLocalName();
		if ("lnRef".equals(name)) {
			lineRef = child;
		} else if ("fillRef".equals(name)) {
			fillRef = child;
		} else if ("effectRef".equals(name)) {
			effectRef = child;
		} else if ("fontRef".equals(name)) {
			fontRef = child;
		}
	}

	/**
	 * The references in schema order: line, fill, effect, font.
	 */
	@Override
	public List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (lineRef != null) {
			children.add(lineRef);
		}
		if (fillRef != null) {
			children.add(fillRef);
		}
		if (effectRef != null) {
			children.add(effectRef);
		}
		if (fontRef != null) {
			children.add(fontRef);
		}
		return children;
	}

	@Override
	public void resetState() {
		super.resetState();
		lineRef = null;
		fillRef = null;
		effectRef = null;
		fontRef = null;
	}

	/** The line style reference (lnRef), or null. */
	public final XPOIStubObject getLineRef() {
		return lineRef;
	}

	/**
	 * The line fill the line style reference gives: a solid fill in the reference's colour (the
	 * colour that stands for the placeholder colour of the theme's line style), or null when there
	 * is no reference, it selects no line (index 0) or has no colour.
	 */
	public final Fill getLineFill() {
		if (!(lineRef instanceof LnRef)) {
			return null;
		}
		LnRef ref = (LnRef) lineRef;
		if (ref.getColor() == null || "0".equals(ref.getIdx())) {
			return null;
		}
		return new SolidFill(ref.getColor());
	}

	/** The fill style reference, or null when it is absent or not read as a FillReference. */
	public final FillReference getFillRef() {
		return fillRef instanceof FillReference ? (FillReference) fillRef : null;
	}

	/** The effect style reference (effectRef), or null. */
	public final XPOIStubObject getEffectRef() {
		return effectRef;
	}

	/** The font reference, or null when it is absent or not read as a FontRef. */
	public final FontRef getFontRef() {
		return fontRef instanceof FontRef ? (FontRef) fontRef : null;
	}

	/** The text colour given by the font reference, or null. */
	public final Color getFontColor() {
		FontRef ref = getFontRef();
		return ref != null ? ref.getColor() : null;
	}
}
