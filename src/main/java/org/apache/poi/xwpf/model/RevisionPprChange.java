/*
 * A paragraph-properties revision that keeps the paragraph properties as they were before the
 * change. Its JSON form is the base Revision fields followed by prevParProps. writeTo always names
 * the element pPrChange, whatever the stored type is, and nests the old properties as text when
 * they are present.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.ParagraphPropertiesWriter;
import unnamed.TextNode;
import unnamed.Utf8ByteBuffer;

public class RevisionPprChange extends Revision {

    /**
     * Null means no earlier properties; writeTo then emits the element without a child.
     */
    private XParagraphProperties prevParProps;

    public RevisionPprChange(String type, String id, String author, String date) {
        super(type, id, author, date);
    }

    /**
     * @return the prevParProps
     */
    public final XParagraphProperties getPrevParProps() {
        return prevParProps;
    }

    @Override
    public final void read(final JsonObjectReader jsonObjectReader) throws IOException {
        super.read(jsonObjectReader);
        prevParProps = (XParagraphProperties) jsonObjectReader.readObject("prevParProps");
    }

    @Override
    public final void write(final JsonWriter jsonWriter) throws IOException {
        super.write(jsonWriter);
        jsonWriter.writeObject(prevParProps, "prevParProps");
    }

    @Override
    public final void writeTo(OutputStream os) throws IOException {
        TextNode xn = null;
        if (prevParProps != null) {
            Utf8ByteBuffer xb = new Utf8ByteBuffer();
            // The properties are serialized into the buffer, and the buffer's text becomes the
            // element's single child node.
            ParagraphPropertiesWriter.writeParagraphProperties(prevParProps, xb);
            xn = new TextNode(xb.toText());
        }
        os.write(buildElement("pPrChange", xn).render().getBytes("UTF-8"));
    }

    /**
     * @param prevParProps the prevParProps to set
     */
    public final void setPrevParProps(final XParagraphProperties prevParProps) {
        this.prevParProps = prevParProps;
    }
}
