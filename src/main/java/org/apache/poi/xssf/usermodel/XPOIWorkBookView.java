/*
 * Reads each setting from the workbookView element's attributes once, in the constructor, through
 * two helpers that return a default when an attribute is absent. The getters only return those
 * fields, and the class has no setters, so the values stay fixed after construction.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A workbook window (workbookView element): its position and size, first sheet tab, tab ratio,
 * visibility and the scroll bar, sheet tab, minimized and date grouping flags.
 */
public class XPOIWorkBookView extends XPOIStubObject {
	private int xWindow;
	private int yWindow;
	private int windowWidth;
	private int windowHeight;
	private int tabRatio;
	private int firstSheet;
	private String visibility = "visible";
	private boolean minimized;
	/**
	 * The constructor overwrites these initial values, passing the same true defaults to
	 * booleanAttribute.
	 */
	private boolean showHorizontalScroll = true;
	private boolean showVerticalScroll = true;
	private boolean showSheetTabs = true;
	private boolean autoFilterDateGrouping = true;

	public XPOIWorkBookView(XmlPullParser parser) {
		super(parser);
		// An absent number becomes 0; a present but non-integer value such as "12.5" makes
		// Integer.parseInt throw NumberFormatException out of the constructor.
		xWindow = intAttribute("xWindow", 0);
		yWindow = intAttribute("yWindow", 0);
		windowWidth = intAttribute("windowWidth", 0);
		windowHeight = intAttribute("windowHeight", 0);
		tabRatio = intAttribute("tabRatio", 0);
		firstSheet = intAttribute("firstSheet", 0);
		// visibility keeps "visible" when absent; a present value is stored unchecked.
		if (getAttribute("visibility") != null) {
			visibility = getAttribute("visibility");
		}
		minimized = booleanAttribute("minimized", false);
		showHorizontalScroll = booleanAttribute("showHorizontalScroll", true);
		showVerticalScroll = booleanAttribute("showVerticalScroll", true);
		showSheetTabs = booleanAttribute("showSheetTabs", true);
		autoFilterDateGrouping = booleanAttribute("autoFilterDateGrouping", true);
	}

	private int intAttribute(String name, int absent) {
		String value = getAttribute(name);
		// Parses decimal only; the default is used just when the attribute is missing.
		return value != null ? Integer.parseInt(value) : absent;
	}

	private boolean booleanAttribute(String name, boolean absent) {
		String value = getAttribute(name);
		// Example: absent with default true gives true, while a present "0", "on" or "TRUE" gives
		// false, since only "1" and "true" count.
		return value != null ? "1".equals(value) || "true".equals(value) : absent;
	}

	public final int getXWindow() {
		return xWindow;
	}

	public final int getYWindow() {
		return yWindow;
	}

	public final int getWindowWidth() {
		return windowWidth;
	}

	public final int getWindowHeight() {
		return windowHeight;
	}

	public final int getTabRatio() {
		return tabRatio;
	}

	public final int getFirstSheet() {
		return firstSheet;
	}

	public final String getVisibility() {
		return visibility;
	}

	public final boolean isMinimized() {
		return minimized;
	}

	public final boolean isShowHorizontalScroll() {
		return showHorizontalScroll;
	}

	public final boolean isShowVerticalScroll() {
		return showVerticalScroll;
	}

	public final boolean isShowSheetTabs() {
		return showSheetTabs;
	}

	public final boolean isAutoFilterDateGrouping() {
		return autoFilterDateGrouping;
	}
}
