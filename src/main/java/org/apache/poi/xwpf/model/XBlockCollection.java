/*
 * Holds the blocks of one document section in insertion order and answers its blocks' context
 * queries. Only the block list and the main part are owned here. Blocks grow through addBlock, are
 * fetched by index with getBlock and are walked with a StubIterator. They are saved as one
 * "blocks" array after the superclass fields.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DocumentBlocks;
import unnamed.DocumentContext;
import unnamed.DocumentPart;
import unnamed.FieldTracker;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.ListCounters;
import unnamed.StubIterator;
import unnamed.StyleRegistry;

/**
 * An ordered list of blocks plus the main part. Styles, fields, list counters, numbering, the
 * nesting and the read-only state are forwarded to the enclosing document.
 */
public abstract class XBlockCollection extends XPOIBlock implements DocumentContext<XPOIStubObject> {

	protected ArrayList<XPOIBlock> blocks = new ArrayList<XPOIBlock>();
	
	/**
	 * Stays null until setMainPart is called. read and write do not carry it, so an object
	 * restored from JSON returns null from getDocumentPart until it is set again.
	 */
	private DocumentPart m_mainPart = null;
    
	public XBlockCollection(DocumentContext document){
		super(document);
	}
	
	public XBlockCollection(DocumentBlocks document){
		super(document);
	}
	
	public XBlockCollection(XmlPullParser pullParser, DocumentContext document){
		super(pullParser, document);
	}
	
	@Override
	public byte getNestingLevel() {
		
		return this.document.getNestingLevel();
	}
	
	@Override
	public final int getBlockCount(){
		return this.blocks.size();
	}
	
	@Override
	public final DocumentPart getDocumentPart() {
		return this.m_mainPart;
	}
	
	@Override
	public final ListCounters getListCounters() {
		
		return this.document.getListCounters();
	}
	
	@Override
	public final StyleRegistry getStyleRegistry() {
		
		return this.document.getStyleRegistry();
	}
	
	@Override
	public final FieldTracker getFieldTracker() {
		
		return this.document.getFieldTracker();
	}
	
	@Override
	public final AbstractNumbering getAbstractNumbering(Integer numberingId) {
		
		return this.document.getAbstractNumbering(numberingId);
	}
	
	@Override
	public final Numbering getNumbering(Integer index) {
		
		return this.document.getNumbering(index);
	}
	
	@Override
	public final XPOIBlock getBlock(int index){
		// An index outside 0 to getBlockCount()-1 throws IndexOutOfBoundsException from the
		// ArrayList.
		return this.blocks.get(index);
	}
	
	@Override
	public void read(JsonObjectReader reader) throws IOException {
    	
    	// Superclass fields are read first, matching write, which emits them before the "blocks"
    	// array.
    	super.read(reader);
    	final XPOIBlock[] temp = (XPOIBlock[]) reader.readObjectArray("blocks");
    	// Replaces the whole list rather than appending to it, so blocks added before read are
    	// dropped.
    	this.blocks = new ArrayList<XPOIBlock>(temp.length);
    	this.blocks.addAll(Arrays.asList(temp));

    }
	
	@Override
	public void write(JsonWriter writer) throws IOException {
	    
	    super.write(writer);
	    // The list is copied into an array sized to its current count before it is written.
	    writer.writeObjects(this.blocks.toArray(new XPOIBlock[this.blocks.size()]), "blocks");
	}
	
	public final void setMainPart(DocumentPart mainPart) {
		this.m_mainPart = mainPart;
	}
	
	@Override
	public final void putAbstractNumbering(Integer numberingId, AbstractNumbering abstractNumbering) {
		this.document.putAbstractNumbering(numberingId, abstractNumbering);
	}
	
	@Override
	public final void putNumbering(Integer numberingId, Numbering numbering) {
		this.document.putNumbering(numberingId, numbering);
	}
	
	@Override
	public final void setSummaryInformation(SummaryInformation info) {
	}
	
    @Override
    public final void addBlock(XPOIBlock block){
		this.blocks.add(block);
	}
    
    @Override
    public void changeNestingLevel(boolean track){
    	// Nesting changes are tracked on the enclosing document, so getNestingLevel and isNested
    	// read that shared state at every level.
    	this.document.changeNestingLevel(track);
    }
    
    @Override
    public boolean isNested(){
    	return this.document.isNested();
    }
	
    @Override
    public final void setReadOnly(boolean protect){
		this.document.setReadOnly(protect);
	}

	@Override
	public Iterator<XPOIStubObject> iterator() {
		final Iterator<XPOIBlock> iterator = this.blocks.iterator();
		return new StubIterator( this, iterator );
	}
	
}
