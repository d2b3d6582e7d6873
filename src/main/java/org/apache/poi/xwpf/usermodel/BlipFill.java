/*
 * Holds an image fill's embed reference and an optional source rectangle, filled either from
 * parsed XML children or from a JSON reader. finishElement takes the embed attribute from a "blip"
 * child and the l, t, r and b attributes from a "srcRect" child. read and write move the same
 * values, plus blipCstate, through JSON. The source rectangle is created lazily: getters report 0
 * while it is absent, and a setter, a srcRect child or a true JSON flag creates it. Whether it
 * exists decides if write emits the four edge values.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.BlipFillInfo;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class BlipFill extends XPOIStubObject implements JsonPersistable
{
    private static final long serialVersionUID = -8489761161596965311L;
    private String blipEmbed;
    /**
     * Set only by read and emitted by write; finishElement never fills it and no accessor exposes
     * it.
     */
    private String blipCstate;
    /**
     * Null until a srcRect child, a true JSON flag or an edge setter creates it; while null, write
     * emits no edge values.
     */
    private BlipFillInfo srcRect;

    public BlipFill()
    {

    }

    public BlipFill(XmlPullParser parser)
    {
        super(parser);
    }

    /**
     * Returns 0 when no source rectangle exists, so callers cannot tell an absent rectangle from a
     * top edge of 0.
     */
    public final int getSrcRectTop()
    {
        return (this.srcRect != null) ? this.srcRect.srcTop : 0;
    }

    public final String getBlipEmbed()
    {
        return blipEmbed;
    }

    @Override
    public final void finishElement()
    {
        XPOIStubObject obj = this.getChildByName("blip");
        // Without a blip child, blipEmbed keeps whatever value it held before.
        if (obj != null)
        {
            this.blipEmbed = obj.getAttribute("embed");
        }

        obj = this.getChildByName("srcRect");
        if (obj != null)
        {
            // A fresh rectangle replaces any earlier one; each missing edge attribute keeps the
            // value the new BlipFillInfo starts with.
            this.srcRect = new BlipFillInfo(this, (byte) 0);
            String temp = obj.getAttribute("l");
            if (temp != null)
            {
                // Integer.parseInt throws NumberFormatException for a non-integer such as "10.5",
                // so the edges after it are never read.
                this.srcRect.srcLeft = Integer.parseInt(temp);
            }

            temp = obj.getAttribute("t");
            if (temp != null)
            {
                this.srcRect.srcTop = Integer.parseInt(temp);
            }

            temp = obj.getAttribute("r");
            if (temp != null)
            {
                this.srcRect.srcRight = Integer.parseInt(temp);
            }

            temp = obj.getAttribute("b");
            if (temp != null)
            {
                this.srcRect.srcBottom = Integer.parseInt(temp);
            }
        }
    }

    public final void setSrcRectTop(int top)
    {
        // Creates the rectangle on first use, so after this call write emits the srcRect flag as
        // true with all four edges, the other three at their initial values.
        if (this.srcRect == null)
        {
            this.srcRect = new BlipFillInfo(this, (byte) 0);
        }

        this.srcRect.srcTop = top;
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        this.blipEmbed = reader.readString("blipEmbed");
        this.blipCstate = reader.readString("blipCstate");
        // The flag says whether l, t, r and b follow; it must mirror what write emits.
        boolean has = reader.readBoolean("srcRect");
        if (has)
        {
            this.srcRect = new BlipFillInfo(this, (byte) 0);
            this.srcRect.srcLeft = reader.readInteger("l");
            this.srcRect.srcTop = reader.readInteger("t");
            this.srcRect.srcRight = reader.readInteger("r");
            this.srcRect.srcBottom = reader.readInteger("b");
        }
    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        writer.writeString(this.blipEmbed, "blipEmbed");
        writer.writeString(this.blipCstate, "blipCstate");
        // The flag goes out before the edges so read knows whether to expect them.
        boolean has = (this.srcRect != null);
        writer.writeBoolean(Boolean.valueOf(has), "srcRect");
        if (has)
        {
            writer.writeInteger(Integer.valueOf(this.srcRect.srcLeft), "l");
            writer.writeInteger(Integer.valueOf(this.srcRect.srcTop), "t");
            writer.writeInteger(Integer.valueOf(this.srcRect.srcRight), "r");
            writer.writeInteger(Integer.valueOf(this.srcRect.srcBottom), "b");
        }
    }

    public final void setBlipEmbed(String blipEmbed)
    {
        this.blipEmbed = blipEmbed;
    }

    public final int getSrcRectBottom()
    {
        return (this.srcRect != null) ? this.srcRect.srcBottom : 0;
    }

    public final void setSrcRectBottom(int bottom)
    {
        if (this.srcRect == null)
        {
            this.srcRect = new BlipFillInfo(this, (byte) 0);
        }

        this.srcRect.srcBottom = bottom;
    }

    public final int getSrcRectLeft()
    {
        return (this.srcRect != null) ? this.srcRect.srcLeft : 0;
    }

    public final void setSrcRectLeft(int left)
    {
        if (this.srcRect == null)
        {
            this.srcRect = new BlipFillInfo(this, (byte) 0);
        }

        this.srcRect.srcLeft = left;
    }

    public final int getSrcRectRight()
    {
        return (this.srcRect != null) ? this.srcRect.srcRight : 0;
    }

    public final void setSrcRectRight(int right)
    {
        if (this.srcRect == null)
        {
            this.srcRect = new BlipFillInfo(this, (byte) 0);
        }

        this.srcRect.srcRight = right;
    }
}
