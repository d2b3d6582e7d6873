/*
 * Describes one border: its style name, width, spacing, colour, theme colour details and frame and
 * shadow flags, taken from XML attributes in finishElement or from JSON in read. It converts both
 * ways between this form and the two binary border codes, BorderCode and BorderCode2000. toStyleId
 * and toStyleName map style names to numeric ids, and a fixed table maps RGB colours to palette
 * indexes. The style field has three states: null for no border information, "none" or "nil" for
 * an explicit absence, and any other name for a drawn border. The two conversions keep these
 * states apart or merge them differently.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.BorderCode2000;

import unnamed.IoUtils;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class BorderProperties extends XPOIStubObject implements JsonPersistable
{
    private static final long serialVersionUID = -1880041921843406219L;
    private boolean frame;
    private boolean shadow;
    /**
     * True when the colour attribute was "auto"; color is then left as it was rather than parsed.
     */
    private boolean autoColor;
    private String style;
    /**
     * Line width, passed to and from the codes' line width without scaling.
     */
    private int size;
    private int space;
    private String themeColor;
    private String themeShade;
    private String themeTint;
    /**
     * An RGB value held as an int, parsed from hex in finishElement; for example "00FF00" gives
     * 65280.
     */
    private int color;

    public BorderProperties()
    {
    }

    public BorderProperties(XPOIStubObject source)
    {
        // finishElement() runs only after the three values from source are in place.
        this.parent = source.getParent();
        this.children = source.getChildren();
        this.attributes = source.getAttributes();
        this.finishElement();
    }

    public BorderProperties(BorderCode2000 code)
    {
        // When isEmpty() holds, style stays null and color and size keep their defaults, so
        // toBorderCode2000 later takes its null-style branch.
        if (code.isEmpty())
        {
            this.style = null;
        }
        else
        {
            // The colour is stored as the code gives it. For example, border type 3 ends as style
            // "double" through toStyleName.
            this.setColor(code.getColor());
            this.size = code.getLineWidth();
            this.setStyle(toStyleName(code.getBorderType()));
        }
    }

    public BorderProperties(BorderCode code)
    {
        // Unlike the BorderCode2000 constructor, isNil() here gives "nil" (explicitly none) while
        // isEmpty() gives null. toBorderCode turns these back into setNil() and setEmpty() respectively.
        if (code.isNil())
        {
            this.style = "nil";
        }
        else if (code.isEmpty())
        {
            this.style = null;
        }
        else
        {
            // The colour goes through IoUtils.indexedColor before it is stored, unlike the
            // BorderCode2000 constructor, which stores it directly.
            this.setColor(IoUtils.indexedColor(code.getColor(), 16777215));
            this.size = code.getLineWidth();
            this.setStyle(toStyleName(code.getBorderType()));
        }
    }

    /**
     * Maps a style name to its numeric id. Null, "none" and "nil" all give 0, and any name not
     * listed falls back to 1, the id for "single". Matching is case-sensitive, so "Double" also
     * gives 1. The ids produced are 0, 1, 3 and 6 to 27, then 64 to 82.
     */
    private static int toStyleId(String name)
    {
        if (name == null || name.equals("none") || name.equals("nil"))
        {
            return 0;
        }
        else if (name.equals("single"))
        {
            return 1;
        }
        else if (name.equals("double"))
        {
            return 3;
        }
        else if (name.equals("dotted"))
        {
            return 6;
        }
        else if (name.equals("dashed"))
        {
            return 7;
        }
        else if (name.equals("dotDash"))
        {
            return 8;
        }
        else if (name.equals("dotDotDash"))
        {
            return 9;
        }
        else if (name.equals("triple"))
        {
            return 10;
        }
        else if (name.equals("thinThickSmallGap"))
        {
            return 11;
        }
        else if (name.equals("thickThinSmallGap"))
        {
            return 12;
        }
        else if (name.equals("thinThickThinSmallGap"))
        {
            return 13;
        }
        else if (name.equals("thinThickMediumGap"))
        {
            return 14;
        }
        else if (name.equals("thickThinMediumGap"))
        {
            return 15;
        }
        else if (name.equals("thinThickThinMediumGap"))
        {
            return 16;
        }
        else if (name.equals("thinThickLargeGap"))
        {
            return 17;
        }
        else if (name.equals("thickThinLargeGap"))
        {
            return 18;
        }
        else if (name.equals("thinThickThinLargeGap"))
        {
            return 19;
        }
        else if (name.equals("wave"))
        {
            return 20;
        }
        else if (name.equals("doubleWave"))
        {
            return 21;
        }
        else if (name.equals("dashSmallGap"))
        {
            return 22;
        }
        else if (name.equals("dashDotStroked"))
        {
            return 23;
        }
        else if (name.equals("threeDEmboss"))
        {
            return 24;
        }
        else if (name.equals("threeDEngrave"))
        {
            return 25;
        }
        else if (name.equals("outset"))
        {
            return 26;
        }
        else if (name.equals("inset"))
        {
            return 27;
        }
        else if (name.equals("apples"))
        {
            return 64;
        }
        else if (name.equals("archedScallops"))
        {
            return 65;
        }
        else if (name.equals("babyPacifier"))
        {
            return 66;
        }
        else if (name.equals("babyRattle"))
        {
            return 67;
        }
        else if (name.equals("balloons3Colors"))
        {
            return 68;
        }
        else if (name.equals("balloonsHotAir"))
        {
            return 69;
        }
        else if (name.equals("basicBlackDashes"))
        {
            return 70;
        }
        else if (name.equals("basicBlackDots"))
        {
            return 71;
        }
        else if (name.equals("basicBlackSquares"))
        {
            return 72;
        }
        else if (name.equals("basicThinLines"))
        {
            return 73;
        }
        else if (name.equals("basicWhiteDashes"))
        {
            return 74;
        }
        else if (name.equals("basicWhiteDots"))
        {
            return 75;
        }
        else if (name.equals("basicWhiteSquares"))
        {
            return 76;
        }
        else if (name.equals("basicWideInline"))
        {
            return 77;
        }
        else if (name.equals("basicWideMidline"))
        {
            return 78;
        }
        else if (name.equals("basicWideOutline"))
        {
            return 79;
        }
        else if (name.equals("bats"))
        {
            return 80;
        }
        else if (name.equals("birds"))
        {
            return 81;
        }
        else
        {
            // Reached only with a non-null name, because null already returned 0 at the first
            // test.
            return name.equals("birdsFlight") ? 82 : 1;
        }
    }

    /**
     * Reverses toStyleId for every id that method yields except 0, which gives null rather than
     * "none" or "nil", so a nil style does not survive a trip through an id. Ids 2, 4 and 5, ids
     * 28 to 63, and any id above 82 or below 0 give "single". For example, 40 gives "single",
     * which toStyleId turns back into 1.
     */
    private static String toStyleName(int id)
    {
        switch (id)
        {
            case 0:
                return null;
            case 1:
                return "single";
            case 2:
            case 4:
            default:
                return "single";
            case 3:
                return "double";
            case 5:
                return "single";
            case 6:
                return "dotted";
            case 7:
                return "dashed";
            case 8:
                return "dotDash";
            case 9:
                return "dotDotDash";
            case 10:
                return "triple";
            case 11:
                return "thinThickSmallGap";
            case 12:
                return "thickThinSmallGap";
            case 13:
                return "thinThickThinSmallGap";
            case 14:
                return "thinThickMediumGap";
            case 15:
                return "thickThinMediumGap";
            case 16:
                return "thinThickThinMediumGap";
            case 17:
                return "thinThickLargeGap";
            case 18:
                return "thickThinLargeGap";
            case 19:
                return "thinThickThinLargeGap";
            case 20:
                return "wave";
            case 21:
                return "doubleWave";
            case 22:
                return "dashSmallGap";
            case 23:
                return "dashDotStroked";
            case 24:
                return "threeDEmboss";
            case 25:
                return "threeDEngrave";
            case 26:
                return "outset";
            case 27:
                return "inset";
            case 64:
                return "apples";
            case 65:
                return "archedScallops";
            case 66:
                return "babyPacifier";
            case 67:
                return "babyRattle";
            case 68:
                return "balloons3Colors";
            case 69:
                return "balloonsHotAir";
            case 70:
                return "basicBlackDashes";
            case 71:
                return "basicBlackDots";
            case 72:
                return "basicBlackSquares";
            case 73:
                return "basicThinLines";
            case 74:
                return "basicWhiteDashes";
            case 75:
                return "basicWhiteDots";
            case 76:
                return "basicWhiteSquares";
            case 77:
                return "basicWideInline";
            case 78:
                return "basicWideMidline";
            case 79:
                return "basicWideOutline";
            case 80:
                return "bats";
            case 81:
                return "birds";
            case 82:
                return "birdsFlight";
        }
    }

    public final int getColor()
    {
        return this.color;
    }

    public final String getThemeColor()
    {
        return this.themeColor;
    }

    /**
     * Both a null style and a none style produce reset(). Only a real style carries color, size and
     * style id; for example "double" passes 3 to setBorderType().
     */
    public final BorderCode2000 toBorderCode2000()
    {
        BorderCode2000 code;
        if (this.style == null)
        {
            code = new BorderCode2000();
            code.reset();
        }
        else if (this.isNone())
        {
            code = new BorderCode2000();
            code.reset();
        }
        else
        {
            code = new BorderCode2000();
            code.setColor(this.color);
            code.setLineWidth(this.size);
            // A style name toStyleId does not know reaches here and becomes id 1 through its
            // fallback.
            code.setBorderType(toStyleId(this.style));
        }

        return code;
    }

    /**
     * Unlike toBorderCode2000, this keeps a null style and a none style apart: setEmpty() versus setNil().
     */
    public final BorderCode toBorderCode()
    {
        BorderCode code;
        if (this.style == null)
        {
            code = new BorderCode();
            code.setEmpty();
        }
        else if (this.isNone())
        {
            code = new BorderCode();
            code.setNil();
        }
        else
        {
            // maps the RGB colour to its index in the fixed colour palette, 0 if it has none
            short colorIndex;
            // Only exact matches hit the table, so a colour one unit off, such as 254, gets index
            // 0. For example, 65280 gives 4 and 0 gives 1.
            if (this.color == 0)
            {
                colorIndex = 1;
            }
            else if (255 == this.color)
            {
                colorIndex = 2;
            }
            else if (65535 == this.color)
            {
                colorIndex = 3;
            }
            else if (65280 == this.color)
            {
                colorIndex = 4;
            }
            else if (16711935 == this.color)
            {
                colorIndex = 5;
            }
            else if (16711680 == this.color)
            {
                colorIndex = 6;
            }
            else if (16776960 == this.color)
            {
                colorIndex = 7;
            }
            else if (16777215 == this.color)
            {
                colorIndex = 8;
            }
            else if (128 == this.color)
            {
                colorIndex = 9;
            }
            else if (32896 == this.color)
            {
                colorIndex = 10;
            }
            else if (32768 == this.color)
            {
                colorIndex = 11;
            }
            else if (8388736 == this.color)
            {
                colorIndex = 12;
            }
            else if (8388608 == this.color)
            {
                colorIndex = 13;
            }
            else if (8421376 == this.color)
            {
                colorIndex = 14;
            }
            else if (8421504 == this.color)
            {
                colorIndex = 15;
            }
            else if (12632256 == this.color)
            {
                colorIndex = 16;
            }
            else
            {
                colorIndex = 0;
            }

            // Size and style id go in unchanged; autoColor, space and the theme fields are not
            // carried into the code.
            code = new BorderCode(this.size, toStyleId(this.style), colorIndex);
        }

        return code;
    }

    @Override
    public final void finishElement()
    {
        String value;
        if ((value = this.getAttribute("val")) != null)
        {
            // intern() makes equal style names share one String instance.
            this.style = value.intern();
        }

        if ((value = this.getAttribute("sz")) != null)
        {
            this.size = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("space")) != null)
        {
            this.space = Integer.parseInt(value);
        }

        if ((value = this.getAttribute("color")) != null)
        {
            if (value.equals("auto"))
            {
                this.autoColor = true;
            }
            else
            {
                // Parsed as hexadecimal; any value other than "auto" that is not hex throws
                // NumberFormatException.
                this.color = Integer.parseInt(value, 16);
            }
        }

        // Only "true", "on" and "1" set the flag; any other value leaves it as it was, and nothing
        // here clears it.
        if ((value = this.getAttribute("frame")) != null && (value.equals("true") || value.equals("on") || value.equals("1")))
        {
            this.frame = true;
        }

        if ((value = this.getAttribute("shadow")) != null && (value.equals("true") || value.equals("on") || value.equals("1")))
        {
            this.shadow = true;
        }

        if ((value = this.getAttribute("themeColor")) != null)
        {
            this.themeColor = value;
        }

        if ((value = this.getAttribute("themeShade")) != null)
        {
            this.themeShade = value;
        }

        if ((value = this.getAttribute("themeTint")) != null)
        {
            this.themeTint = value;
        }

        this.reset();
    }

    public final void setColor(int color)
    {
        this.color = color;
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        this.color = reader.readInteger("color");
        this.autoColor = reader.readBoolean("autoColor");
        this.style = reader.readString("style");
        this.size = reader.readInteger("size");
        this.space = reader.readInteger("space");
        this.frame = reader.readBoolean("frame");
        this.shadow = reader.readBoolean("shadow");
        this.themeColor = reader.readString("themeColor");
        this.themeShade = reader.readString("themeShade");
        this.themeTint = reader.readString("themeTint");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        writer.writeInteger(Integer.valueOf(this.color), "color");
        writer.writeBoolean(Boolean.valueOf(this.autoColor), "autoColor");
        writer.writeString(this.style, "style");
        writer.writeInteger(Integer.valueOf(this.size), "size");
        writer.writeInteger(Integer.valueOf(this.space), "space");
        writer.writeBoolean(Boolean.valueOf(this.frame), "frame");
        writer.writeBoolean(Boolean.valueOf(this.shadow), "shadow");
        writer.writeString(this.themeColor, "themeColor");
        writer.writeString(this.themeShade, "themeShade");
        writer.writeString(this.themeTint, "themeTint");
    }

    public final void setStyle(String style)
    {
        // No check is made here; a name toStyleId does not know later converts to id 1.
        this.style = style;
    }

    public final boolean isAutoColor()
    {
        return this.autoColor;
    }

    public final int getSpace()
    {
        return this.space;
    }

    public final String getThemeShade()
    {
        return this.themeShade;
    }

    public final void setDefaultSize()
    {
        // Sets width 4, in the same units as the "sz" attribute.
        this.size = 4;
    }

    public final boolean isFrame()
    {
        return this.frame;
    }

    public final int getSize()
    {
        return this.size;
    }

    public final String getThemeTint()
    {
        return this.themeTint;
    }

    public final boolean isShadow()
    {
        return this.shadow;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public final String getStyle()
    {
        return this.style;
    }

    public final boolean isNone()
    {
        // Treats "none" and "nil" alike. A null style does not count as none; hasNoStyle tests for
        // that case.
        return this.style != null && (this.style.equals("none") || this.style.equals("nil"));
    }

    public final void setNilStyle()
    {
        // Uses "nil", which toBorderCode turns into setNil() and toStyleId into 0.
        this.style = "nil";
    }

    public final boolean hasNoStyle()
    {
        return style == null;
    }
}
