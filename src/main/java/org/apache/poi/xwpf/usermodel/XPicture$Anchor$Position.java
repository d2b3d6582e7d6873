/*
 * Holds one axis of a picture's anchored placement: an alignment string, an optional integer
 * offset and the string naming what the offset is measured from. The three values are saved to and
 * restored from JSON under keys named after the fields.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class XPicture$Anchor$Position implements JsonPersistable {
    private String align;
    /**
     * Boxed, so an offset that was never set stays null instead of 0; the int setters in XPicture
     * autobox into it.
     */
    private Integer posOffset;
    private String relativeFrom;

    public final Integer getPosOffset() {
        return posOffset;
    }

    public final void setPosOffset(Integer posOffset) {
        this.posOffset = posOffset;
    }

    public final String getRelativeFrom() {
        return relativeFrom;
    }

    public final void setRelativeFrom(String relativeFrom) {
        this.relativeFrom = relativeFrom;
    }

    public final String getAlign() {
        return align;
    }

    public final void setAlign(String align) {
        this.align = align;
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException {
        // The keys here must match the ones used by write, or a saved position will not read back
        // into the same fields.
        relativeFrom = reader.readString("relativeFrom");
        posOffset = reader.readInteger("posOffset");
        align = reader.readString("align");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException {
        writer.writeString(relativeFrom, "relativeFrom");
        writer.writeInteger(posOffset, "posOffset");
        writer.writeString(align, "align");
    }
}
