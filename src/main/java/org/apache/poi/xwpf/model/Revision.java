/*
 * Records one tracked change: element type, id, author, date, an optional name and optional raw
 * bytes. buildElement turns these into a w-prefixed XML element named by the given type, with each
 * non-null attribute and an optional child node. toElement and writeTo use the stored type, while
 * subclasses pass a fixed name and a child holding the earlier properties. read and write persist
 * all six fields under matching keys.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;
import unnamed.XmlElement;
import unnamed.XmlNode;

public class Revision extends XPOIStubObject implements JsonPersistable {

    protected String type;
    protected String id;
    protected String author;
    protected String date;
    protected String name;

    /**
     * Set only by the five-argument constructor or by read. It is persisted to JSON but not
     * written by buildElement or writeTo.
     */
    private byte[] _roundtrip;

    public Revision() {
    }

    public Revision(String type, String id, String author, String date) {
        this.type = type;
        this.id = id;
        this.author = author;
        this.date = date;
    }

    public Revision(String type, String id, String author, String date, String name) {
        this(type, id, author, date);
        this.name = name;
    }

    public Revision(String type, String id, String author, String date, byte[] _roundtrip) {
        this(type, id, author, date);
        this._roundtrip = _roundtrip;
    }

    public final XmlElement toElement() {
        return buildElement(type, null);
    }

    /**
     * The type parameter hides the field. Attributes go in the order id, author, date, name, each
     * only when non-null. With id "4", author null, a date set and name null, the element gets
     * w:id and w:date only.
     */
    public final XmlElement buildElement(String type, XmlNode xn) {
        final XmlElement re = new XmlElement("w", type);
        if (id != null) {
            re.addAttribute("w", "id", id);
        }
        if (author != null) {
            re.addAttribute("w", "author", author);
        }
        if (date != null) {
            re.addAttribute("w", "date", date);
        }
        if (name != null) {
            re.addAttribute("w", "name", name);
        }
        if (xn != null) {
            re.addChild(xn);
        }
        return re;
    }

    public final String getAuthor() {
        return author;
    }

    @Override
    public void read(final JsonObjectReader jsonObjectReader) throws IOException {
        type = jsonObjectReader.readString("type");
        id = jsonObjectReader.readString("id");
        author = jsonObjectReader.readString("author");
        date = jsonObjectReader.readString("date");
        name = jsonObjectReader.readString("name");
        _roundtrip = jsonObjectReader.readByteArray("_roundtrip");
    }

    @Override
    public void write(final JsonWriter jsonWriter) throws IOException {
        jsonWriter.writeString(type, "type");
        jsonWriter.writeString(id, "id");
        jsonWriter.writeString(author, "author");
        jsonWriter.writeString(date, "date");
        jsonWriter.writeString(name, "name");
        jsonWriter.writeBytes(_roundtrip, "_roundtrip");
    }

    public void writeTo(OutputStream os) throws IOException {
        // The rendered text is encoded as UTF-8 before it is written.
        os.write(buildElement(type, null).render().getBytes("UTF-8"));
    }

    public final byte[] getRoundtrip() {
        return _roundtrip;
    }

    public final String getDate() {
        return date;
    }

    public final String getId() {
        return id;
    }

    public final String getType() {
        return type;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final void onStringChanged16(String name) {
        // Replaces name, which buildElement then writes as w:name.
        this.name = name;
    }
}
