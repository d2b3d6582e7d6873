/*
 * Represents a preset pattern fill holding a preset name and optional foreground and background
 * colors. The preset is read from the "prst" attribute and written back through getAttributes,
 * while the colors arrive as parsed children and are returned with the foreground first. convertTo
 * ignores its arguments and returns a new fill that shares this fill's color objects and preset.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.BgClr;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.FgClr;
import org.apache.poi.xslf.model.Fill;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ColorMap;
import unnamed.ElementNames;

public class PatternFill extends Fill
{
    private BgClr bgClr;
    private FgClr fgClr;
    private String prst;

    @Override
    public Hashtable<String, String> getAttributes()
    {
        // The table is empty when no preset was parsed.
        Hashtable<String, String> ht = new Hashtable<String, String>();

        if (prst != null)
        {
            ht.put("prst", prst);
        }

        return ht;
    }

    @Override
    public List<XPOIStubObject> getChildren2()
    {
        List<XPOIStubObject> ret = new ArrayList<XPOIStubObject>();

        if (fgClr != null)
        {
            ret.add(fgClr);
        }

        if (bgClr != null)
        {
            ret.add(bgClr);
        }

        return ret;
    }

    /**
     * The color and color map arguments are not used; the result references the same BgClr and
     * FgClr objects as this fill.
     */
    @Override
    public Fill convertTo(Color colorValue, ColorMap colorTranslator)
    {
        PatternFill result = new PatternFill();

        result.bgClr = this.bgClr;
        result.fgClr = this.fgClr;
        result.prst = this.prst;

        return result;
    }

    public PatternFill()
    {
        super(ElementNames.PATTERN_FILL);
    }

    @Override
    protected void addParsedAttribute(String key, String value, String prefix)
    {
        // Every attribute other than "prst" is dropped.
        if (key.equals("prst"))
        {
            prst = value;
        }
    }

    @Override
    protected void addChild2(XPOIStubObject child)
    {
        // Child types other than the two color kinds are ignored, and a later child of the same
        // kind replaces an earlier one.
        if (child instanceof BgClr)
        {
            bgClr = (BgClr) child;
        }
        else if (child instanceof FgClr)
        {
            fgClr = (FgClr) child;
        }
    }

    public PatternFill(XmlPullParser xmlr)
    {
        super(xmlr);
    }

}
