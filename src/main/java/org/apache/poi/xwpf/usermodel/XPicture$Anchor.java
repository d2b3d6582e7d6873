/*
 * Describes how an anchored picture is placed. It holds flags for overlap, behind-text, hidden,
 * in-cell layout and locking, a relative height, an optional simple x/y position, separate
 * horizontal and vertical Position objects, and a wrap string. XPicture creates it on first use
 * from its position, wrap and behind-text setters. The whole object round-trips through read and
 * write under "m_"-prefixed JSON keys, with the two positions nested as objects.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class XPicture$Anchor implements JsonPersistable {
    /**
     * allowOverlap, hidden, layoutInCell, locked, relativeHeight, simplePos and the simplePos
     * coordinates have no accessors. Only read sets them, and only write passes them on.
     */
    private boolean allowOverlap;
    private boolean behindDoc;
    private boolean hidden;
    private boolean layoutInCell;
    private boolean locked;
    private int relativeHeight;
    private boolean simplePos;
    /**
     * Stays null until a caller or read supplies it. XPicture's horizontal and vertical setters
     * create a Position here the first time they need one.
     */
    private XPicture$Anchor$Position positionH;
    private XPicture$Anchor$Position positionV;
    private int simplePosX;
    private int simplePosY;
    private String wrap;

    public final String getWrap() {
        return wrap;
    }

    public final void setWrap(String wrap) {
        this.wrap = wrap;
    }

    public final XPicture$Anchor$Position getPositionH() {
        return positionH;
    }

    public final void setPositionH(XPicture$Anchor$Position positionH) {
        this.positionH = positionH;
    }

    public final XPicture$Anchor$Position getPositionV() {
        return positionV;
    }

    public final void setPositionV(XPicture$Anchor$Position positionV) {
        this.positionV = positionV;
    }

    public final boolean getBehindDoc() {
        return behindDoc;
    }

    public final void setBehindDoc(boolean behindDoc) {
        this.behindDoc = behindDoc;
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException {
        allowOverlap = reader.readBoolean("m_allowOverlap");
        behindDoc = reader.readBoolean("m_behindDoc");
        hidden = reader.readBoolean("m_hidden");
        layoutInCell = reader.readBoolean("m_layoutInCell");
        locked = reader.readBoolean("m_locked");
        relativeHeight = reader.readInteger("m_relativeHeight");
        simplePos = reader.readBoolean("m_simplePos");
        // The cast assumes readObject rebuilt the nested object as a Position. A null result
        // leaves that axis unset.
        positionH = ((XPicture$Anchor$Position)reader.readObject("m_positionH"));
        positionV = ((XPicture$Anchor$Position)reader.readObject("m_positionV"));
        simplePosX = reader.readInteger("m_simplePos_x");
        simplePosY = reader.readInteger("m_simplePos_y");
        wrap = reader.readString("m_wrap");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException {
        // Primitive fields are boxed for the writer. Key names and types must stay in step with
        // read so a saved anchor restores the same values.
        writer.writeBoolean(Boolean.valueOf(allowOverlap), "m_allowOverlap");
        writer.writeBoolean(Boolean.valueOf(behindDoc), "m_behindDoc");
        writer.writeBoolean(Boolean.valueOf(hidden), "m_hidden");
        writer.writeBoolean(Boolean.valueOf(layoutInCell), "m_layoutInCell");
        writer.writeBoolean(Boolean.valueOf(locked), "m_locked");
        writer.writeInteger(Integer.valueOf(relativeHeight), "m_relativeHeight");
        writer.writeBoolean(Boolean.valueOf(simplePos), "m_simplePos");
        writer.writeObject(positionH, "m_positionH");
        writer.writeObject(positionV, "m_positionV");
        writer.writeInteger(Integer.valueOf(simplePosX), "m_simplePos_x");
        writer.writeInteger(Integer.valueOf(simplePosY), "m_simplePos_y");
        writer.writeString(wrap, "m_wrap");
    }
}
