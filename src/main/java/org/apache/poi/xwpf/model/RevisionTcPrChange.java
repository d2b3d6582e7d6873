/*
 * A table-cell revision that keeps the cell properties from before the change. Its JSON form is
 * the base Revision fields followed by prevTableCellProps, read in the same order as written.
 * writeTo emits a tcPrChange element whatever the stored type is, with the old cell properties
 * nested as text when set.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.TableCellProperties;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TableCellPropertiesWriter;
import unnamed.TextNode;
import unnamed.Utf8ByteBuffer;

public class RevisionTcPrChange extends Revision {

    /**
     * When null, writeTo emits tcPrChange without a child node.
     */
    private TableCellProperties prevTableCellProps;

    public RevisionTcPrChange(final String type, final String id, final String author, final String date) {
        super(type, id, author, date);
    }

    @Override
    public final void read(final JsonObjectReader jsonObjectReader) throws IOException {
        super.read(jsonObjectReader);
        prevTableCellProps = (TableCellProperties) jsonObjectReader.readObject("prevTableCellProps");
    }

    @Override
    public final void write(final JsonWriter jsonWriter) throws IOException {
        super.write(jsonWriter);
        jsonWriter.writeObject(prevTableCellProps, "prevTableCellProps");
    }

    @Override
    public final void writeTo(OutputStream os) throws IOException {
        TextNode xn = null;
        if (prevTableCellProps != null) {
            final Utf8ByteBuffer xb = new Utf8ByteBuffer();
            // TableCellPropertiesWriter fills the buffer, and its text is added as the element's
            // only child.
            TableCellPropertiesWriter.write(prevTableCellProps, xb);
            xn = new TextNode(xb.toText());
        }
        os.write(buildElement("tcPrChange", xn).render().getBytes("UTF-8"));
    }

    /**
     * @param prevTableCellProps the prevTableCellProps to set
     */
    public final void setPrevTableCellProps(final TableCellProperties prevTableCellProps) {
        this.prevTableCellProps = prevTableCellProps;
    }
}
