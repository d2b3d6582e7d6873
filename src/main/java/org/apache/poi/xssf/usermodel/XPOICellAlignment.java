/*
 * Converts an alignment element's attributes into numeric codes, all inside the constructor.
 * Horizontal codes are left 1, center 2, right 3, fill 4, justify 5, centerContinuous 6 and
 * distributed 7. Vertical codes are top 0, center 1, bottom 2, justify 3 and distributed 4. The
 * "found" flags let callers tell an explicit value from a default.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOICellAlignment extends XPOIStubObject {
    /**
     * This stays 0 when "horizontal" is absent or is not one of the seven keywords, but the found
     * flag is still true for an unknown keyword.
     */
    private short align = 0;
    private short indent;
    private boolean horizontalAlignmentAttrFound;
    private boolean verticalAlignmentAttrFound;
    private boolean indentAlignmentAttrFound;
    private short alignVertical;
    private boolean wrapText;
    private short textRotation;

    public XPOICellAlignment(XPOIStubObject xPOIStubObject) {
        this.indent = 0;
        this.horizontalAlignmentAttrFound = false;
        this.verticalAlignmentAttrFound = false;
        this.indentAlignmentAttrFound = false;
        String string = xPOIStubObject.getAttribute("horizontal");
        if (string != null) {
            this.horizontalAlignmentAttrFound = true;
            if (string.equals("left")) {
                this.align = 1;
            } else if (string.equals("center")) {
                this.align = 2;
            } else if (string.equals("right")) {
                this.align = 3;
            } else if (string.equals("centerContinuous")) {
                this.align = 6;
            } else if (string.equals("distributed")) {
                this.align = 7;
            } else if (string.equals("fill")) {
                this.align = 4;
            } else if (string.equals("justify")) {
                this.align = 5;
            }
        }
        // For example, horizontal="center" with no vertical attribute gives align 2 and
        // alignVertical 2 (bottom). A vertical keyword outside the five listed leaves the field at
        // 0, the same as top.
        if ((string = xPOIStubObject.getAttribute("vertical")) != null) {
            this.verticalAlignmentAttrFound = true;
            if (string.equals("top")) {
                this.alignVertical = 0;
            } else if (string.equals("center")) {
                this.alignVertical = 1;
            } else if (string.equals("distributed")) {
                this.alignVertical = 4;
            } else if (string.equals("justify")) {
                this.alignVertical = 3;
            } else if (string.equals("bottom")) {
                this.alignVertical = 2;
            }
        } else {
            this.alignVertical = 2;
        }
        if ((string = xPOIStubObject.getAttribute("indent")) != null) {
            // The flag is set before parsing. A non-numeric value, or one outside the short range
            // (-32768 to 32767), makes parseShort throw NumberFormatException and stops
            // construction.
            this.indentAlignmentAttrFound = true;
            this.indent = Short.parseShort(string);
        }
        // "1" or "true" turns wrapping on.
        this.wrapText = (string = xPOIStubObject.getAttribute("wrapText")) != null ? "1".equals(string) || "true".equals(string) : false;
        // With no attribute, textRotation stays 0. Parsing follows the same short rules as indent.
        if ((string = xPOIStubObject.getAttribute("textRotation")) != null) {
            this.textRotation = Short.parseShort(string);
        }
    }

    public final short getAlign() {
        return this.align;
    }

    public final boolean isWrapText() {
        return this.wrapText;
    }

    public final short getAlignVertical() {
        return this.alignVertical;
    }

    public final boolean isHorizontalAlignmentAttrFound() {
        return this.horizontalAlignmentAttrFound;
    }

    public final short getIndent() {
        return this.indent;
    }

    public final boolean isVerticalAlignmentAttrFound() {
        return this.verticalAlignmentAttrFound;
    }

    public final short getTextRotation() {
        return this.textRotation;
    }

    public final boolean isIndentAlignmentAttrFound() {
        return this.indentAlignmentAttrFound;
    }
}
