/*
 * A table-row revision holding the row properties from before the change. JSON read and write
 * cover the base Revision fields first and prevTableRowProps last. writeTo always names the
 * element trPrChange, independent of the stored type, and nests the old row properties as text
 * when present.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.TableRowProperties;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TablePropertiesWriter;
import unnamed.TextNode;
import unnamed.Utf8ByteBuffer;

public class RevisionTrPrChange extends Revision {

    /**
     * A null value makes writeTo emit trPrChange with attributes only.
     */
    private TableRowProperties prevTableRowProps;

    public RevisionTrPrChange(final String type, final String id, final String author, final String date) {
        super(type, id, author, date);
    }

    @Override
    public final void read(final JsonObjectReader jsonObjectReader) throws IOException {
        super.read(jsonObjectReader);
        prevTableRowProps = (TableRowProperties) jsonObjectReader.readObject("prevTableRowProps");
    }

    @Override
    public final void write(final JsonWriter jsonWriter) throws IOException {
        super.write(jsonWriter);
        jsonWriter.writeObject(prevTableRowProps, "prevTableRowProps");
    }

    @Override
    public final void writeTo(OutputStream os) throws IOException {
        TextNode xn = null;
        if (prevTableRowProps != null) {
            final Utf8ByteBuffer xb = new Utf8ByteBuffer();
            // The row properties are serialized through TablePropertiesWriter.write, and the
            // buffer's text becomes the element's single child.
            TablePropertiesWriter.write(prevTableRowProps, xb);
            xn = new TextNode(xb.toText());
        }
        os.write(buildElement("trPrChange", xn).render().getBytes("UTF-8"));
    }

    /**
     * @param prevTableRowProps the prevTableRowProps to set
     */
    public final void setPrevTableRowProps(final TableRowProperties prevTableRowProps) {
        this.prevTableRowProps = prevTableRowProps;
    }
}
