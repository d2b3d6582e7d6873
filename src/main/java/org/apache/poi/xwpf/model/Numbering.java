/*
 * A numbering instance that adds an abstract numbering id to AbstractNumbering's levels and
 * fields; the id is -1 until it is set or read. Its parser constructor registers it under the
 * numId attribute, not abstractNumId. Its JSON form is the base fields followed by abstractNumId.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

import unnamed.DocumentBlocks;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class Numbering extends AbstractNumbering implements JsonPersistable {

    /**
     * -1 means no abstract numbering id has been assigned.
     */
    private int abstractNumId = -1;



    public Numbering() {
    }

    public Numbering(final XmlPullParser xmlParser, final DocumentBlocks documentBlocks) {
        super(xmlParser);
        final int numId = Integer.parseInt(getAttribute("numId"));
        documentBlocks.putNumbering(numId, this);
    }

    /**
     * @return the abstractNumId
     */
    public final int getAbstractNumId() {
        return abstractNumId;
    }

    @Override
    public final Numbering copy() {
        // Object.clone keeps the runtime class, so the cast holds. The id is then also set
        // explicitly on the result.
        Numbering numbering = (Numbering) super.copy();
        numbering.abstractNumId = abstractNumId;
        return numbering;
    }

    @Override
    public final void finishElement() {
        reset();
    }

    public final void setAbstractNumId(final int abstractNumId) {
        this.abstractNumId = abstractNumId;
    }

    @Override
    public final void read(JsonObjectReader jsonObjectReader) throws IOException {
        // Base fields come first, as in write, so both sides walk the keys in the same order.
        super.read(jsonObjectReader);
        abstractNumId = jsonObjectReader.readInteger("abstractNumId");
    }

    @Override
    public final void write(JsonWriter jsonWriter) throws IOException {
        super.write(jsonWriter);
        jsonWriter.writeInteger(abstractNumId, "abstractNumId");
    }

    @Override
    public Object clone() {
        return copy();
    }
}
