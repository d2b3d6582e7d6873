/*
 * Holds a frame's position, size, spacing, anchoring, wrapping and drop-cap settings as raw
 * values: integer attributes become numbers and the other attributes are kept as given.
 * finishElement copies each XML attribute that is present into its field, and read and write carry
 * the same fifteen fields through JSON. XML and JSON use different names for two values: the "h"
 * and "w" attributes land in height and width, which JSON stores under "height" and "width".
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class FrameProperties extends XPOIStubObject implements JsonPersistable
{
    private static final long serialVersionUID = 8216302365773186363L;
    private boolean anchorLock;
    private int hSpace;
    private int height;
    private String hRule;
    private String hAnchor;
    private int lines;
    private int vSpace;
    private int width;
    private String xAlign;
    private int x;
    private int y;
    private String yAlign;
    private String dropCap;
    private String vAnchor;
    private String wrap;

    /**
     * Comes from the "h" attribute and is 0 in a new object when that attribute is absent.
     */
    public final int getHeight()
    {
        return height;
    }

    public final String getDropCap()
    {
        return dropCap;
    }

    @Override
    public final void finishElement()
    {
        String value;
        if ((value = this.getAttribute("anchorLock")) != null)
        {
            // Only "true", "on" and "1" give true; any other value, such as "off" or "yes", sets
            // the field to false.
            this.anchorLock = value == null || value.equals("true") || value.equals("on") || value.equals("1");
        }

        if ((value = this.getAttribute("dropCap")) != null)
        {
            this.dropCap = value;
        }

        if ((value = this.getAttribute("h")) != null)
        {
            // Integer.parseInt throws NumberFormatException on a non-integer, so the attributes
            // after this one are never read.
            this.height = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("hAnchor")) != null)
        {
            this.hAnchor = value;
        }

        if ((value = this.getAttribute("hRule")) != null)
        {
            this.hRule = value;
        }

        if ((value = this.getAttribute("hSpace")) != null)
        {
            this.hSpace = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("lines")) != null)
        {
            this.lines = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("vAnchor")) != null)
        {
            this.vAnchor = value;
        }

        if ((value = this.getAttribute("vSpace")) != null)
        {
            this.vSpace = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("w")) != null)
        {
            this.width = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("wrap")) != null)
        {
            this.wrap = value;
        }

        if ((value = this.getAttribute("x")) != null)
        {
            this.x = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("y")) != null)
        {
            this.y = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("xAlign")) != null)
        {
            this.xAlign = value;
        }

        if ((value = this.getAttribute("yAlign")) != null)
        {
            this.yAlign = value;
        }

        this.reset();
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        this.anchorLock = reader.readBoolean("anchorLock");
        this.dropCap = reader.readString("dropCap");
        this.height = reader.readInteger("height");
        this.hAnchor = reader.readString("hAnchor");
        this.hRule = reader.readString("hRule");
        this.hSpace = reader.readInteger("hSpace");
        this.lines = reader.readInteger("lines");
        this.vAnchor = reader.readString("vAnchor");
        this.vSpace = reader.readInteger("vSpace");
        this.width = reader.readInteger("width");
        this.wrap = reader.readString("wrap");
        this.x = reader.readInteger("x");
        this.y = reader.readInteger("y");
        this.xAlign = reader.readString("xAlign");
        this.yAlign = reader.readString("yAlign");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        writer.writeBoolean(Boolean.valueOf(this.anchorLock), "anchorLock");
        writer.writeString(this.dropCap, "dropCap");
        writer.writeInteger(Integer.valueOf(this.height), "height");
        writer.writeString(this.hAnchor, "hAnchor");
        writer.writeString(this.hRule, "hRule");
        writer.writeInteger(Integer.valueOf(this.hSpace), "hSpace");
        writer.writeInteger(Integer.valueOf(this.lines), "lines");
        writer.writeString(this.vAnchor, "vAnchor");
        writer.writeInteger(Integer.valueOf(this.vSpace), "vSpace");
        writer.writeInteger(Integer.valueOf(this.width), "width");
        writer.writeString(this.wrap, "wrap");
        writer.writeInteger(Integer.valueOf(this.x), "x");
        writer.writeInteger(Integer.valueOf(this.y), "y");
        writer.writeString(this.xAlign, "xAlign");
        writer.writeString(this.yAlign, "yAlign");
    }

    public final boolean isAnchorLock()
    {
        return this.anchorLock;
    }

    public final int getHSpace()
    {
        return this.hSpace;
    }

    public final String getHAnchor()
    {
        return this.hAnchor;
    }

    public final int getLines()
    {
        return this.lines;
    }

    public final String getHRule()
    {
        return this.hRule;
    }

    public final int getVSpace()
    {
        return this.vSpace;
    }

    public final String getVAnchor()
    {
        return this.vAnchor;
    }

    /**
     * Comes from the "w" attribute and is 0 in a new object when that attribute is absent.
     */
    public final int getWidth()
    {
        return this.width;
    }

    public final String getWrap()
    {
        return this.wrap;
    }

    public final int getX()
    {
        return this.x;
    }

    public final String getXAlign()
    {
        return this.xAlign;
    }

    public final int getY()
    {
        return this.y;
    }

    public final String getYAlign()
    {
        return this.yAlign;
    }
}
