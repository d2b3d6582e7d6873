package org.apache.poi.xssf.usermodel;

import java.util.HashMap;

import unnamed.ColorPalette;
import unnamed.ShortArrayProvider;

/**
 * The workbook's indexed colour palette: the default spreadsheet palette, replaced entry by entry
 * when the style sheet carries its own indexedColors list (each rgbColor takes the next index,
 * starting at 0). One shared instance.
 */
public final class XPOIIndexedColors implements ColorPalette {

	/** Default palette, RGB by index. 64 and 65 are the system foreground and background. */
	private static final int[] DEFAULT_PALETTE = {
		0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
		0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
		0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
		0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
		0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
		0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
		0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
		0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333,
		0x000000, 0xFFFFFF
	};

	private static final XPOIIndexedColors instance = new XPOIIndexedColors();

	private final HashMap<Integer, XPOIColor> colors = new HashMap<Integer, XPOIColor>();
	private boolean custom;

	private XPOIIndexedColors() {
	}

	public static XPOIIndexedColors getInstance() {
		return instance;
	}

	/**
	 * Empties the custom palette, so the default palette applies again.
	 */
	public static void clearColors() {
		instance.colors.clear();
		instance.custom = false;
	}

	/**
	 * Appends a colour to the custom palette under the next free index.
	 */
	public static void addColor(XPOIColor color) {
		instance.colors.put(Integer.valueOf(instance.colors.size()), color);
	}

	/**
	 * The custom palette, keyed by index 0 to size - 1.
	 */
	public static HashMap<Integer, XPOIColor> getColors() {
		return instance.colors;
	}

	/**
	 * Marks the palette as read from the document, so it is written back.
	 */
	public final void setCustom() {
		custom = true;
	}

	public final boolean isCustom() {
		return custom;
	}

	/**
	 * The colour at an index: the custom entry when there is one, else the default palette entry,
	 * else null.
	 */
	public final XPOIColor getColor(int index) {
		XPOIColor color = colors.get(Integer.valueOf(index));
		if (color != null) {
			return color;
		}
		if (index >= 0 && index < DEFAULT_PALETTE.length) {
			int rgb = DEFAULT_PALETTE[index];
			return new XPOIColor((short) 0xFF, (short) ((rgb >> 16) & 0xFF), (short) ((rgb >> 8) & 0xFF),
					(short) (rgb & 0xFF));
		}
		return null;
	}

	@Override
	public final ShortArrayProvider createProvider(short formatIndex) {
		return getColor(formatIndex);
	}
}
