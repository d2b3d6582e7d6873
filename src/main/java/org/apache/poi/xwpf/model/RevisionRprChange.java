/*
 * A run-properties revision that holds the character properties in effect before the change. JSON
 * persistence writes the base Revision fields first and prevCharProps after them, and read follows
 * the same order. writeTo ignores the stored type and always emits an rPrChange element, with the
 * old properties nested as text when set.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.RunPropertiesWriter;
import unnamed.TextNode;
import unnamed.Utf8ByteBuffer;

public class RevisionRprChange extends Revision {

    /**
     * When null, writeTo emits rPrChange with only its attributes.
     */
    private XCharacterProperties prevCharProps;

    public RevisionRprChange(final String type, final String id, final String author, final String date) {
        super(type, id, author, date);
    }

    /**
     * @return the prevCharProps
     */
    public final XCharacterProperties getPrevCharProps() {
        return prevCharProps;
    }

    @Override
    public final void read(final JsonObjectReader jsonObjectReader) throws IOException {
        super.read(jsonObjectReader);
        prevCharProps = (XCharacterProperties) jsonObjectReader.readObject("prevCharProps");
    }

    @Override
    public final void write(final JsonWriter jsonWriter) throws IOException {
        super.write(jsonWriter);
        jsonWriter.writeObject(prevCharProps, "prevCharProps");
    }

    @Override
    public final void writeTo(OutputStream os) throws IOException {
        TextNode xn = null;
        if (prevCharProps != null) {
            Utf8ByteBuffer xb = new Utf8ByteBuffer();
            // RunPropertiesWriter fills the buffer, and its text is wrapped as the element's only
            // child.
            RunPropertiesWriter.writeRunProperties(prevCharProps, xb);
            xn = new TextNode(xb.toText());
        }
        os.write(buildElement("rPrChange", xn).render().getBytes("UTF-8"));
    }

    /**
     * @param prevCharProps the prevCharProps to set
     */
    public final void setPrevCharProps(final XCharacterProperties prevCharProps) {
        this.prevCharProps = prevCharProps;
    }
}
