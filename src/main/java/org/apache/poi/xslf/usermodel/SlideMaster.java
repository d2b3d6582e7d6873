package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ColorMap;
import unnamed.SlideNames;

/**
 * <p>
 * Contains inheritance and style defaults for slides within this document. With the method
 * {@link SlideMaster#getLayoutByName(String)} the layouts of this master can be retrieved
 * </p>
 */
public class SlideMaster extends AbstractSlide implements ColorMap {
	private HeaderFooterInfo hf;
	private SlideLayoutLst sldLayoutIdLst;
	private TxStyles txStyles;
	private ColorSchemeMap clrMap;
	private Theme theme;

	private int currentSlideIndex = -1;
	private String preserve;

	// All layout associated to this master slide
	private Map<String, SlideLayout> slideLayouts;

	public SlideMaster() {
		super(SlideNames.SLIDE_MASTER);
	}

	public SlideMaster(XmlPullParser xpp) {
		super(xpp);
	}

	/**
	 * Maps from indexes in the document to colors in the theme
	 */
	@Override
	public final int mapColor(String clr) {
		// The master has no fallback, so clrMap and theme must both be set; names without a
		// mapping go to the theme unchanged.
		String mapped = clrMap.getColorMap().get(clr);
		if (mapped != null) clr = mapped;
		return theme.mapColor(clr);
	}

	/**
	 * @return the names of the layouts of this master, null if none were set
	 */
	public final Collection<String> getLayoutNames() {
		// This is a live view of the map's keys, and it is null until setSlideLayouts has been
		// called.
		return slideLayouts == null ? null : slideLayouts.keySet();
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attrs = new Hashtable<String, String>(super.getAttributes());

		// Puts the master specific attributes
		if (preserve != null) attrs.put("preserve", preserve);
		return attrs;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>(super.getChildren2());

		// The color map follows the common slide data, as the master's schema orders it.
		if (clrMap != null) children.add(cSld != null ? 1 : 0, clrMap);
		if (hf != null) children.add(hf);
		if (txStyles != null) children.add(txStyles);
		if (sldLayoutIdLst != null) children.add(sldLayoutIdLst);
		return children;
	}

	/*
	 * Retrieve a level paragraph properties of the center title style
	 */
	public final LevelParagraphProperties getBodyLevelProperties(int level) {
		return txStyles.getCenterTitleStyle() != null
				? txStyles.getCenterTitleStyle().getLevelProperties().get(new Integer(level))
				: null;
	}

	/*
	 * Retireve a layout by its name
	 */
	public final SlideLayout getLayoutByName(String name) {
		// Null when no layouts are set or when the name is unknown.
		return slideLayouts != null ? slideLayouts.get(name) : null;
	}

	@Override
	protected final void addParsedAttribute(String aName, String aValue, String aNamespace) {

		// Process the master specif attributes
		if ("preserve".equals(aName))
			preserve = aValue;
		else
			super.addParsedAttribute(aName, aValue, aNamespace);
	}

	@Override
	public final Theme getTheme() {
		return theme;
	}

	public final void setSlideLayouts(Map<String, SlideLayout> layouts) {
		this.slideLayouts = layouts;
	}

	public final void setTheme(Theme theme) {
		this.theme = theme;
	}

	public final void setTxStyles(TxStyles styles) {
		this.txStyles = styles;
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {

		// Header and footer can be set
		if (child instanceof HeaderFooterInfo)
			hf = ((HeaderFooterInfo) child);
		else if (child instanceof TxStyles)
			txStyles = ((TxStyles) child);
		else if (child instanceof SlideLayoutLst)
			sldLayoutIdLst = ((SlideLayoutLst) child);
		else if (child instanceof ColorSchemeMap)
			clrMap = ((ColorSchemeMap) child);
		else
			super.addChild2(child);
	}

	/**
	 * Tries to locate the properties for a title paragraph with the given level
	 */
	public final LevelParagraphProperties getTitleLevelProperties(int level) {
		// Levels are looked up by Integer key; a missing style or level gives null, but txStyles
		// must be set.
		return txStyles.getCenterBodyStyle() != null
				? txStyles.getCenterBodyStyle().getLevelProperties().get(new Integer(level))
				: null;
	}

	/*
	 * A master always shows its own shapes
	 */
	@Override
	public final boolean isShowMasterSp() {
		// This is true whatever attribute was parsed.
		return true;
	}

	@Override
	public final HashMap<String, String> getExtraProperties() {
		return clrMap == null ? null : clrMap.getColorMap();
	}

	/**
	 * @return different layouts id associated to this slide master
	 */
	public final List<String> getLayoutIds() {
		// This is always a new list, empty when there is no layout list; it keeps the parsed order
		// and may contain null ids.
		List<String> result = new ArrayList<String>();
		if (sldLayoutIdLst != null) {
			ArrayList<SlideLayoutId> ids = sldLayoutIdLst.getSlideLayoutIds();
			for (SlideLayoutId id : ids)
				result.add(id.getRId());
		}
		return result;
	}

	/*
	 * Tries to locate the properties for a notes paragraph with the given level
	 */
	public final LevelParagraphProperties getNotesLevelProperties(int level) {
		// Same lookup rule as the title levels: txStyles must be set, and a missing style or level
		// gives null.
		return txStyles.getHalfBodyStyle() != null
				? txStyles.getHalfBodyStyle().getLevelProperties().get(new Integer(level))
				: null;
	}

	/*
	 * Tries to locate the properties for a other paragraph with the given level
	 */
	public final LevelParagraphProperties getOtherLevelProperties(int level) {
		// Same lookup rule: txStyles must be set, and a missing style or level gives null.
		return txStyles.getQuaterBodyStyle() != null
				? txStyles.getQuaterBodyStyle().getLevelProperties().get(new Integer(level))
				: null;
	}

	/*
	 * Tries to locate the properties for a title paragraph with the given level
	 */
	public final LevelParagraphProperties getSubtitleLevelProperties(int level) {
		return txStyles.getTitleStyle() != null
				? txStyles.getTitleStyle().getLevelProperties().get(new Integer(level))
				: null;
	}

	/*
	 * Tries to locate the properties for a alternative paragraph with the given level
	 */
	public final LevelParagraphProperties getAltLevelProperties(int level) {
		// Same lookup rule: txStyles must be set, and a missing style or level gives null.
		return txStyles.getBodyStyle() != null
				? txStyles.getBodyStyle().getLevelProperties().get(new Integer(level))
				: null;
	}

	/*
	 * Tries to locate the properties for a default paragraph with the given level
	 */
	public final LevelParagraphProperties getDefaultLevelProperties(int level) {
		// Same lookup rule: txStyles must be set, and a missing style or level gives null.
		return txStyles.getOtherStyle() != null
				? txStyles.getOtherStyle().getLevelProperties().get(new Integer(level))
				: null;
	}
}
