/*
 * A table-properties revision holding the table properties from before the change. JSON read and
 * write handle the base Revision fields first, then prevTableProps. writeTo always uses the
 * element name tblPrChange rather than the stored type, and nests the old properties as text when
 * present.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.XTableProperties;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TablePropertiesWriter;
import unnamed.TextNode;
import unnamed.Utf8ByteBuffer;

public class RevisionTblPrChange extends Revision {

    /**
     * If null, tblPrChange is written with attributes only.
     */
    private XTableProperties prevTableProps;

    public RevisionTblPrChange(final String type, final String id, final String author, final String date) {
        super(type, id, author, date);
    }

    @Override
    public final void read(final JsonObjectReader jsonObjectReader) throws IOException {
        super.read(jsonObjectReader);
        prevTableProps = (XTableProperties) jsonObjectReader.readObject("prevTableProps");
    }

    @Override
    public final void write(final JsonWriter jsonWriter) throws IOException {
        super.write(jsonWriter);
        jsonWriter.writeObject(prevTableProps, "prevTableProps");
    }

    @Override
    public final void writeTo(OutputStream os) throws IOException {
        TextNode xn = null;
        if (prevTableProps != null) {
            final Utf8ByteBuffer xb = new Utf8ByteBuffer();
            // The serialized properties in the buffer become the text of the element's single
            // child.
            TablePropertiesWriter.write(prevTableProps, xb);
            xn = new TextNode(xb.toText());
        }
        os.write(buildElement("tblPrChange", xn).render().getBytes("UTF-8"));
    }

    /**
     * @param prevTableProps the prevTableProps to set
     */
    public final void setPrevTableProps(final XTableProperties prevTableProps) {
        this.prevTableProps = prevTableProps;
    }
}
