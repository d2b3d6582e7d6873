package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * The fonts of the style sheet, in document order; a font's position is its fontId.
 */
public class XPOIFontsContainer extends XPOIStubObject {
    private static XPOIFontsContainer instance;
    private static ArrayList<XPOIFont> fonts;

    private XPOIFontsContainer() {
    }

    public static XPOIFontsContainer getInstance() {
        if (instance == null) {
            instance = new XPOIFontsContainer();
        }
        return instance;
    }

    public static int getFontCount() {
        return fonts.size();
    }

    /**
     * The font at an index; an index out of range gives a new default font.
     */
    public static XPOIFont getFont(int index) {
        return index >= 0 && index < fonts.size() ? fonts.get(index) : new XPOIFont();
    }

    public static void addFont(XPOIFont value) {
        fonts.add(value);
    }

    public static void clearFonts() {
        fonts.clear();
    }

    static {
        fonts = new ArrayList<>();
    }
}
