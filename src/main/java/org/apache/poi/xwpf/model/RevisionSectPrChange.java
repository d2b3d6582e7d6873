/*
 * A section-properties revision that stores the section properties from before the change. Its
 * JSON form appends prevSectionProps after the base Revision fields, in the same order for read
 * and write. writeTo emits a sectPrChange element regardless of the stored type and, when old
 * properties are set, nests them as text.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.XSectionProperties;

import unnamed.IoUtils;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TextNode;
import unnamed.Utf8ByteBuffer;

public class RevisionSectPrChange extends Revision {

    /**
     * Null leaves the sectPrChange element childless on output.
     */
    private XSectionProperties prevSectionProps;

    public RevisionSectPrChange(final String type, final String id, final String author, final String date) {
        super(type, id, author, date);
    }

    /**
     * @return the prevSectionProps
     */
    public final XSectionProperties getPrevSectionProps() {
        return prevSectionProps;
    }

    @Override
    public final void read(final JsonObjectReader jsonObjectReader) throws IOException {
        super.read(jsonObjectReader);
        prevSectionProps = (XSectionProperties) jsonObjectReader.readObject("prevSectionProps");
    }

    @Override
    public final void write(final JsonWriter jsonWriter) throws IOException {
        super.write(jsonWriter);
        jsonWriter.writeObject(prevSectionProps, "prevSectionProps");
    }

    @Override
    public final void writeTo(OutputStream os) throws IOException {
        TextNode xn = null;
        if (prevSectionProps != null) {
            final Utf8ByteBuffer xb = new Utf8ByteBuffer();
            // IoUtils.writeSectionProperties fills the buffer, and its text becomes one child node
            // of the element.
            IoUtils.writeSectionProperties(prevSectionProps, xb);
            xn = new TextNode(xb.toText());
        }
        os.write(buildElement("sectPrChange", xn).render().getBytes("UTF-8"));
    }

    /**
     * @param prevSectionProps the prevSectionProps to set
     */
    public final void setPrevSectionProps(final XSectionProperties prevSectionProps) {
        this.prevSectionProps = prevSectionProps;
    }
}
