/*
 * Static helpers that turn integers and JSON arrays back into border, font-property and color
 * values, and that build fonts in two different font models. The two enum converters compare the
 * given int against each candidate constant's ordinal in turn. applyFontStyle creates the font
 * through the workbook, while createFont builds a free-standing XPOIFont. colorFromJson and
 * colorToJson move four-component colors to and from JSON arrays, and no method shares state with
 * another.
 */
package com.qo.android.quicksheet.actions.util;

import com.qo.android.quicksheet.listeners.BordersChangeListener;

import org.apache.poi.ssf.IFont;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ChartWorkbook;
import unnamed.SpreadsheetFont;
import unnamed.XlsStyleSource;

public class JSONUtilityClass {

    /**
     * Checks six named constants in a fixed order and falls back to NONE for any other value,
     * including negatives; for example, an int equal to LEFT.ordinal() yields LEFT.
     */
    public static BordersChangeListener.AFFECTED_BORDERS toAffectedBorders(int border) {
        BordersChangeListener.AFFECTED_BORDERS affectedBorders;
        if (BordersChangeListener.AFFECTED_BORDERS.BOTTOM.ordinal() == border) {
            affectedBorders = BordersChangeListener.AFFECTED_BORDERS.BOTTOM;
        } else if (BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL.ordinal() == border) {
            affectedBorders = BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL;
        } else if (BordersChangeListener.AFFECTED_BORDERS.LEFT.ordinal() == border) {
            affectedBorders = BordersChangeListener.AFFECTED_BORDERS.LEFT;
        } else if (BordersChangeListener.AFFECTED_BORDERS.TOP.ordinal() == border) {
            affectedBorders = BordersChangeListener.AFFECTED_BORDERS.TOP;
        } else if (BordersChangeListener.AFFECTED_BORDERS.RIGHT.ordinal() == border) {
            affectedBorders = BordersChangeListener.AFFECTED_BORDERS.RIGHT;
        } else if (BordersChangeListener.AFFECTED_BORDERS.VERTICAL.ordinal() == border) {
            affectedBorders = BordersChangeListener.AFFECTED_BORDERS.VERTICAL;
        } else {
            affectedBorders = BordersChangeListener.AFFECTED_BORDERS.NONE;
        }
        return affectedBorders;
    }

    /**
     * Has no fallback, unlike toAffectedBorders: an int that matches none of the eight checked
     * constants leaves the result null, so callers must handle null.
     */
    public static IFont.AFFECTED_PROPS toFontAffectedProps(int prop) {
        IFont.AFFECTED_PROPS affectedProps = null;
        if (IFont.AFFECTED_PROPS.BOLD.ordinal() == prop) {
            affectedProps = IFont.AFFECTED_PROPS.BOLD;
        } else if (IFont.AFFECTED_PROPS.FILLCOLOR.ordinal() == prop) {
            affectedProps = IFont.AFFECTED_PROPS.FILLCOLOR;
        } else if (IFont.AFFECTED_PROPS.FONTCOLOR.ordinal() == prop) {
            affectedProps = IFont.AFFECTED_PROPS.FONTCOLOR;
        } else if (IFont.AFFECTED_PROPS.FONTFACE.ordinal() == prop) {
            affectedProps = IFont.AFFECTED_PROPS.FONTFACE;
        } else if (IFont.AFFECTED_PROPS.FONTSIZE.ordinal() == prop) {
            affectedProps = IFont.AFFECTED_PROPS.FONTSIZE;
        } else if (IFont.AFFECTED_PROPS.ITALIC.ordinal() == prop) {
            affectedProps = IFont.AFFECTED_PROPS.ITALIC;
        } else if (IFont.AFFECTED_PROPS.STRIKE.ordinal() == prop) {
            affectedProps = IFont.AFFECTED_PROPS.STRIKE;
        } else if (IFont.AFFECTED_PROPS.UNDERLINE.ordinal() == prop) {
            affectedProps = IFont.AFFECTED_PROPS.UNDERLINE;
        }
        return affectedProps;
    }

    public static IFont applyFontStyle(ChartWorkbook workbook, boolean bold, boolean italic, boolean underScore, boolean strikeout, float fontSize, String fontName, int fontColorIndex) {
        // The cast requires the workbook to also be an XlsStyleSource, otherwise a
        // ClassCastException is thrown before any font exists.
        SpreadsheetFont font = ((XlsStyleSource) workbook).createFont();
        // Bold maps to weight 700 and regular to 400, narrowed to short on the next line.
        int bnum = bold ? 700 : 400;
        font.setBoldweight((short) bnum);
        font.setItalic(italic);
        font.setUnderline((byte) (underScore ? 1 : 0));
        font.setStrikeout(strikeout);
        // The fractional part is dropped before narrowing to short, so a size of 11.5 becomes 11.
        int nSize = (int) fontSize;
        font.setFontHeight((short) nSize);
        font.setFontName(fontName);
        font.setColor((short) fontColorIndex);
        return font;
    }

    /**
     * Unlike applyFontStyle, this keeps the float size, takes underline as a boolean and the color
     * as an object, and the font is not created through a workbook.
     */
    public static IFont createFont(boolean bold, boolean italic, boolean underScore, boolean strikeout, float fontSize, String fontName, XPOIColor fontColor) {
        XPOIFont font = new XPOIFont();
        font.setBold(bold);
        font.setItalic(italic);
        font.setUnderline(underScore);
        font.setStrike(strikeout);
        font.setFontSize(fontSize);
        font.setName(fontName);
        font.setColor(fontColor);
        return font;
    }

    /**
     * Reads entries 0 to 3 as ints, narrowing each to short. A missing or non-int entry stops the
     * loop; the exception is printed and swallowed and the remaining components stay 0, so a color
     * is still returned, for example a three-element array gives 0 as the fourth component.
     */
    public static XPOIColor colorFromJson(JSONArray space) {
        short[] color = new short[4];
        try {
            for (int i = 0; i < color.length; i++) {
                color[i] = (short) space.getInt(i);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return new XPOIColor(color[0], color[1], color[2], color[3]);
    }

    /**
     * Writes every element in order, whatever the array length; with four elements the result can
     * be read back by colorFromJson.
     */
    public static JSONArray colorToJson(short[] color) {
        JSONArray space = new JSONArray();
        for (int i = 0; i < color.length; i++) {
            space.put(color[i]);
        }
        return space;
    }
}
