/*
 * Shape properties whose background colour decides the RGB triple given to Borders callers.
 * getValues delegates to getOffsets. getOffsets returns the static defaultColor, shared by all
 * instances, when no colour is set or when the colour is an XPOISchemeColor; otherwise it copies
 * the colour's three triplet values into a new int array. isEnabled is true only while no
 * background colour is set.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColorSchemeColor;
import org.apache.poi.xssf.usermodel.XPOISchemeColor;
import org.xmlpull.v1.XmlPullParser;

import unnamed.Borders;

public class XPOISpPr
    extends XPOIStubObject
    implements Borders {
    /**
     * Static and shared by all instances. clearDefaultColor restores it to white for every
     * instance.
     */
    private static int[] defaultColor = {255, 255, 255};
    private XPOIColorSchemeColor bgColor;

    private XPOISpPr() {
    }

    public XPOISpPr(XmlPullParser parser) {
        super(parser);
    }

    public static void clearDefaultColor() {
        defaultColor = new int[] {255, 255, 255};
    }

    public final void setBgColor(XPOIColorSchemeColor bgColor) {
        this.bgColor = bgColor;
    }

    @Override
    public final boolean isEnabled() {
        return this.bgColor == null;
    }

    @Override
    public final int[] getValues() {
        return getOffsets();
    }

    @Override
    public final int[] getOffsets() {
        int[] rgb = null;

        boolean hasColor = this.bgColor != null;
        if (hasColor == true) {
            if ((this.bgColor instanceof XPOISchemeColor)) {
                rgb = defaultColor;
            } else {
                short[] triplet = this.bgColor.getColor().getTriplet();
                rgb = new int[] {triplet[0], triplet[1],
                    triplet[2]};
            }

        } else {
            rgb = defaultColor;
        }
        return rgb;
    }
}
