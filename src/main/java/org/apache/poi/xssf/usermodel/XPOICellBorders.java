/*
 * Holds the four sides of a cell border plus the diagonal and outline flags. The sides start out
 * null and are filled later through the setters, so each getter may return null. The parser
 * constructor reads the flags from the element's attributes. The no-arg constructor gives an
 * all-empty set, which XPOIBordersContainer.getBorder uses as its fallback.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOICellBorders extends XPOIStubObject {
    /**
     * leftBorder is set to null here, while the other three sides are set to null in each
     * constructor. The result is the same.
     */
    private XPOILeftBorder leftBorder = null;
    private XPOIRightBorder rightBorder;
    private XPOITopBorder topBorder;
    private XPOIBottomBorder bottomBorder;
    private boolean diagonalDown;
    private boolean diagonalUp;
    private boolean outline;

    public XPOICellBorders() {
        this.rightBorder = null;
        this.topBorder = null;
        this.bottomBorder = null;
        this.diagonalDown = false;
        this.diagonalUp = false;
        this.outline = false;
    }

    public XPOICellBorders(XmlPullParser xmlPullParserValue) {
        super(xmlPullParserValue);
        this.rightBorder = null;
        this.topBorder = null;
        this.bottomBorder = null;
        this.diagonalDown = false;
        this.diagonalUp = false;
        this.outline = false;
        // The attributes are read only after super(xmlPullParserValue), so they come from the
        // element the parser is positioned on.
        String string = this.getAttribute("diagonalDown");
        if (string != null) {
            // Only "1" and "true" count as set. "0", "false" or any other text gives false, and a
            // missing attribute keeps false.
            this.diagonalDown = "1".equals(string) || "true".equals(string);
        }
        if ((string = this.getAttribute("diagonalUp")) != null) {
            this.diagonalUp = "1".equals(string) || "true".equals(string);
        }
        if ((string = this.getAttribute("outline")) != null) {
            this.outline = "1".equals(string) || "true".equals(string);
        }
    }

    public final XPOIBottomBorder getBottomBorder() {
        return this.bottomBorder;
    }

    public final XPOILeftBorder getLeftBorder() {
        return this.leftBorder;
    }

    public final XPOIRightBorder getRightBorder() {
        return this.rightBorder;
    }

    public final XPOITopBorder getTopBorder() {
        return this.topBorder;
    }

    public final void setBottomBorder(XPOIBottomBorder value) {
        this.bottomBorder = value;
    }

    public final void setLeftBorder(XPOILeftBorder value) {
        this.leftBorder = value;
    }

    public final void setRightBorder(XPOIRightBorder value) {
        this.rightBorder = value;
    }

    public final void setTopBorder(XPOITopBorder value) {
        this.topBorder = value;
    }
}
