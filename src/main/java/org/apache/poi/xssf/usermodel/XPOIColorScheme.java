package org.apache.poi.xssf.usermodel;

import java.util.HashMap;

/**
 * The theme's colour scheme: each slot (dk1, lt1, dk2, lt2, accent1 to accent6, hlink, folHlink)
 * with its colour. One shared instance, filled while the theme part is read.
 */
public final class XPOIColorScheme {
	private static final XPOIColorScheme instance = new XPOIColorScheme();

	private final HashMap<String, XPOIColorSchemeColor> colors = new HashMap<String, XPOIColorSchemeColor>();

	private XPOIColorScheme() {
	}

	public static XPOIColorScheme getInstance() {
		return instance;
	}

	/**
	 * Forgets the colours of an earlier theme.
	 */
	public static void clear() {
		instance.colors.clear();
	}

	public static void putColor(String slotName, XPOIColorSchemeColor color) {
		instance.colors.put(slotName, color);
	}

	/**
	 * The colour of a slot. The text and background aliases tx1, bg1, tx2 and bg2 stand for dk1,
	 * lt1, dk2 and lt2.
	 */
	public static XPOIColorSchemeColor getColor(String slotName) {
		if ("tx1".equals(slotName)) slotName = "dk1";
		else if ("bg1".equals(slotName)) slotName = "lt1";
		else if ("tx2".equals(slotName)) slotName = "dk2";
		else if ("bg2".equals(slotName)) slotName = "lt2";
		return instance.colors.get(slotName);
	}
}
