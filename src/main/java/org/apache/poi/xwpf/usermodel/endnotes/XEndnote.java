/*
 * Models one endnote as a block collection. The XML parse builds it and finishElement registers
 * its block children. The same fields are carried through JSON by read/write and written back as
 * WordprocessingML by writeTo. A byte counter tracks nesting depth: changeNestingLevel raises and
 * lowers it, and getNestingLevel and isNested report it.
 */
package org.apache.poi.xwpf.usermodel.endnotes;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.xmlpull.v1.XmlPullParser;

import unnamed.BlockContentWriter;
import unnamed.DocumentBlocks;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;

/**
 * This element specifies a single endnote and all its associated content.
 */
public class XEndnote extends XBlockCollection {

    /**
     * Written as the w:id attribute and under the "id" JSON key.
     */
    Integer id; // Reference ID
    String type;
    DocumentBlocks m_document;

    public XEndnote(XmlPullParser parser, DocumentBlocks doc) {
        super(parser, doc);
        m_document = doc;
    }

    public XEndnote(DocumentBlocks doc) {
        super(doc);
    }

    @Override
    public final byte getNestingLevel() {
        return inTable;
    }

    public final Integer getEndnoteId() {
        return id;
    }

    public final String getType() {
        return type;
    }

    /**
     * Each block child goes through addBlock before the base class finishes, and
     * changeNestingLevel(false) on the document comes last.
     */
    @Override
    public final void finishElement() {

        // Children is null when the element had none, and children that are not XPOIBlock stay out
        // of the block list.
        if (children != null)
            for (XPOIStubObject child : children)
                if (child instanceof XPOIBlock)
                    addBlock((XPOIBlock) child);

        super.finishElement();
        // Called on the document passed to the parser constructor, after the base class has
        // finished the element.
        m_document.changeNestingLevel(false);
    }

    @Override
    public final void read(JsonObjectReader input) throws IOException {
        super.read(input);
        id = input.readInteger("id");
        type = input.readString("type");

        // The "inTable" key is optional: when it is absent the counter keeps its current value,
        // which is 0 for a new object.
        Integer curr = input.readInteger("inTable");
        if (curr != null)
            inTable = curr.byteValue();
    }

    @Override
    public final void write(JsonWriter jn) throws IOException {
        super.write(jn);
        jn.writeInteger(id, "id");
        jn.writeString(type, "type");
        jn.writeInteger((int) inTable, "inTable");
    }


    public final void writeTo(OutputStream OS) throws IOException {
        String res = "";
        // The type attribute is left out when type is null or empty. With type "separator" and id
        // 2 the start tag is <w:endnote w:type="separator" w:id="2">, and with no type it is
        // <w:endnote w:id="2">.
        if (type != null && !type.equals("")) res = " w:type=\"" + type + "\"";
        String id_str = " w:id=\"" + id + "\"";
        OS.write(("<w:endnote" + res + id_str + ">").getBytes());

        BlockContentWriter.writeContent(this, OS);

        OS.write(("</w:endnote>").getBytes());
    }


    public final void setEndnoteId(Integer id) {
        this.id = id;
    }

    public final void setType(String type) {
        this.type = type;
    }

    private byte inTable = 0;

    @Override
    public final void changeNestingLevel(boolean trackChanges) {
        // true enters one more level and false leaves one, so calls must pair up for isNested to
        // return to false.
        if (trackChanges) inTable++;
        else inTable--;
    }

    @Override
    public final boolean isNested() {
        return inTable > 0;
    }
}
