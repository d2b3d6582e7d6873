package org.apache.poi.xwpf.model;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DocumentContext;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

/**
 * Base for document blocks. Each block takes an id from one shared counter when constructed and
 * can link to the block before it.
 */
public abstract class XPOIBlock extends XPOIStubObject implements JsonPersistable {
    /**
     * Object id.
     */
    public int id;
    
    /**
     * Simple id generator for objects
     */
    private static volatile int nextId = 0;
    
    /**
     * The document this object belongs to. 
     */
    protected DocumentContext document;

    /**
     * This block's previous block.
     */
    public XPOIBlock previousBlock;

    /**
     * The standard empty constructor.
     */
    public XPOIBlock()
    {
        // Ids count up from 0 in construction order across all blocks of every document, and the
        // counter is never reset here.
        id = nextId++;
    }

    /**
     * Creates a block belonging to the given document.
     * 
     * @param doc The document the record belongs to.
     */
    public XPOIBlock(DocumentContext doc)
    {
        document = doc;
        id = nextId++;
    }

    /**
     * The standard xml constructor.
     * 
     * @param in
     *            The xml parser to parse the element from.
     * @param doc
     *            The document the record belongs to.
     */
    public XPOIBlock(XmlPullParser in, DocumentContext doc)
    {
        super(in);
        document = doc;
        id = nextId++;
    }

    /**
     * Gets the document this element belongs to.
     * @return The document this element belongs to.
     */
    public final DocumentContext getDocument()
    {
        return document;
    }

    /**
     * Gets this element's previous block.
     * @return This element's previous block.
     */
    public final XPOIBlock getPreviousBlock()
    {
        return previousBlock;
    }

    /**
     * If this is XParagraph - return this as XParagraph. 
     * @return XParagraph or null.
     */
    public final XParagraph asParagraph()
    {
        return this instanceof XParagraph ? (XParagraph) this : null; 
    }
    
    /**
     * Empty by default: id, document and previousBlock are not persisted, so only subclasses that
     * override read and write store anything.
     */
    @Override
    public void read(JsonObjectReader reader) throws IOException {
    }

    @Override
    public void write(JsonWriter writer) throws IOException {
    }

    public void setDocument(DocumentContext doc) {
        this.document = doc;
    }
    
    public final int getId() {
        return id;
    }
    
    /**
     * The document must already be set, through a constructor or setDocument(), or this throws
     * NullPointerException.
     */
    public final void addToDocument() {
        document.addBlock(this);
    }
    
    public final void setPreviousBlock(XPOIBlock prev) {
        this.previousBlock = prev;
    }
}
