package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.LayoutShapeSpec;
import unnamed.SlideNames;

/**
 * <p>
 * Models a slide layout part. The layout is identified by its 'type' and 'matchingName' attributes
 * </p>
 */
public class SlideLayout extends AbstractSlide {
	private HeaderFooterInfo hf;
	private ColorSchemeMapOverride clrMapOvr;

	private Boolean preserve;
	private String type;
	private Boolean userDrawn;
	private String matchingName;

	private int currentSlideIndex;
	private SlideMaster slideMaster;
	private List<LayoutShapeSpec> shapeDescriptions;

	public SlideLayout() {
		super(SlideNames.SLIDE_LAYOUT);
	}

	public SlideLayout(XmlPullParser xpp) {
		super(xpp);
	}

	@Override
	public final int mapColor(String clr) {

		// Retrieve the color map from this slide
		HashMap<String, String> colorMap = clrMapOvr != null ? clrMapOvr.getColorMap() : null;

		// Exist an unique mapping. Try to resolve it
		if (colorMap != null) {
			// Exist a mapping for the color
			String mapped = colorMap.get(clr);
			if (mapped != null) clr = mapped;
			// Same rule as on a slide: with an override the master is never asked, and without one
			// the lookup falls back to the master.
			return getTheme().mapColor(clr);
		}
		else
			return slideMaster.mapColor(clr);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// Attributes are written only when set; booleans come out as "true" or "false", even if
		// they were parsed from "1".
		Hashtable<String, String> attrs = new Hashtable<String, String>(super.getAttributes());

		// Puts the layout specific attributes
		if (matchingName != null) attrs.put("matchingName", matchingName);
		if (preserve != null) attrs.put("preserve", preserve.toString());
		if (type != null) attrs.put("type", type);
		if (userDrawn != null) attrs.put("userDrawn", userDrawn.toString());

		return attrs;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>(super.getChildren2());

		if (hf != null) children.add(hf);
		if (clrMapOvr != null) children.add(clrMapOvr);
		return children;
	}

	@Override
	public final AbstractSlide getMasterSlide() {
		return slideMaster;
	}

	/**
	 * Only "1" or "true" give true; any other value, such as "0" or "yes", gives false.
	 */
	@Override
	protected final void addParsedAttribute(String aName, String aValue, String aNamespace) {

		// Process the layout specif attributes
		if ("matchingName".equals(aName))
			matchingName = aValue;
		else if ("preserve".equals(aName))
			preserve = "1".equals(aValue) || "true".equals(aValue);
		else if ("type".equals(aName))
			type = aValue;
		else if ("userDrawn".equals(aName))
			userDrawn = "1".equals(aValue) || "true".equals(aValue);
		else
			super.addParsedAttribute(aName, aValue, aNamespace);
	}

	/*
	 * Register the shape descriptions of this layout
	 */
	public final void registerFillImages(List<LayoutShapeSpec> props) {
		// The caller's list itself is kept, so later changes to it show through
		// getShapeDescriptions.
		shapeDescriptions = props;
	}

	public final void setSlideMaster(SlideMaster master) {
		slideMaster = master;
	}

	/**
	 * Header/footer is stored and also passed on; the override is stored only and never reaches
	 * the base class.
	 */
	@Override
	protected final void addChild2(XPOIStubObject child) {

		// Header and footer can be set
		if (child instanceof HeaderFooterInfo) hf = (HeaderFooterInfo) child;

		// Keep the colors map and add it to the children
		if (child instanceof ColorSchemeMapOverride)
			clrMapOvr = (ColorSchemeMapOverride) child;
		else
			super.addChild2(child);

	}

	public final String getName() {
		// cSld must be non-null here.
		return cSld.getName();
	}

	@Override
	public final HashMap<String, String> getExtraProperties() {
		return clrMapOvr == null ? null : clrMapOvr.getColorMap();
	}

	/**
	 * @return the shape descriptions registered for this layout
	 */
	public final List<LayoutShapeSpec> getShapeDescriptions() {
		return shapeDescriptions;
	}

}
