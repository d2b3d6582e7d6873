/*
 * Holds a width value with a string type tag and converts to and from CtWidth, whose numeric codes
 * 0, 1, 2 and 3 map to "nil", "auto", "pct" and "dxa". Both fields are also persisted as JSON
 * under "width" and "widthType".
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.Serializable;

import unnamed.CtWidth;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class TypedWidth implements JsonPersistable, Serializable, Cloneable {

    private Integer width;
    private String widthType;

    /**
     * Both fields stay null until set or read.
     */
    public TypedWidth() {
    }

    public TypedWidth(String widthType) {
        this.width = 0;
        this.widthType = widthType;
    }

    public TypedWidth(CtWidth ctWidth) {
        // A null ctWidth is treated as value 0 with type code 0, giving width 0 and type "nil".
        this.width = (int) (ctWidth != null ? ctWidth.value : 0);
        final byte type = ctWidth != null ? ctWidth.type : 0;
        // A code outside 0..3 matches no case and leaves widthType null.
        switch (type) {
            case 0:
                this.widthType = "nil";
                break;
            case 1:
                this.widthType = "auto";
                break;
            case 2:
                this.widthType = "pct";
                break;
            case 3:
                this.widthType = "dxa";
        }
    }

    public final CtWidth toCtWidth() {
        final CtWidth cell_width = new CtWidth();
        // Unboxes width, so it must be non-null, and narrows it to a short, so values outside the
        // short range wrap.
        cell_width.value = this.width.shortValue();
        // widthType must be non-null; a string other than the four names leaves type unassigned
        // here.
        if (this.widthType.equals("nil")) {
            cell_width.type = 0;
        } else if (this.widthType.equals("auto")) {
            cell_width.type = 1;
        } else if (this.widthType.equals("pct")) {
            cell_width.type = 2;
        } else if (this.widthType.equals("dxa")) {
            cell_width.type = 3;
        }
        return cell_width;
    }

    public final Integer getWidth() {
        return width;
    }

    public final String getWidthType() {
        return widthType;
    }

    @Override
    public final void read(JsonObjectReader jo) throws IOException {
        this.width = jo.readInteger("width");
        this.widthType = jo.readString("widthType");
    }

    @Override
    public final void write(JsonWriter json) throws IOException {
        json.writeInteger(this.width, "width");
        json.writeString(this.widthType, "widthType");
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }

    public final void setWidthType(String widthType) {
        this.widthType = widthType;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy; Integer and String are immutable, so the clone shares no mutable state.
        return super.clone();
    }
}
