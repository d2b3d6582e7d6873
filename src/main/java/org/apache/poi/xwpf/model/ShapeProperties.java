/*
 * Keeps a shape's transform offset, size, rotation and an optional outline, and persists them as
 * JSON, with the outline stored as a nested object under "line". Both constructors set width and
 * height to -1, while offsets and rotation start at 0. copy and clone both go through
 * super.clone().
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class ShapeProperties extends XPOIStubObject implements JsonPersistable {
	
	private static final long serialVersionUID = -6409744524022733987L;
	
	private int         xfrmOffX;
	private int         xfrmOffY;
	private int         width;
	private int         height;
	private int         rotation;
    private ShapeProperties$Line line;
	
	public ShapeProperties(){
		initDefaults();
	}
	
	public ShapeProperties(XmlPullParser pullParser){
		super(pullParser);
		initDefaults();
	};
	
	/**
	 * Both constructors call this, so every instance starts with a size of -1 whichever
	 * constructor built it.
	 */
	private void initDefaults(){
		width = -1;
		height = -1;
	}
	
	public final int getXfrmOffX(){
		return this.xfrmOffX;
	}
	
	public final ShapeProperties$Line getLine(){
		return this.line;
	}
	
	public final ShapeProperties copy(){
		ShapeProperties copy;
		// On CloneNotSupportedException the stack trace is printed and null is returned, so
		// callers of copy and clone must allow for a null result.
		try {
			copy = (ShapeProperties) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			copy = null;
		}
		return copy;
	}
	
	public final void setHeight(int height){
		this.height = height;
	}

	@Override
	public final void read(JsonObjectReader reader) throws IOException {
    	
    	this.xfrmOffX = reader.readInteger("xfrmOffX");
    	this.xfrmOffY = reader.readInteger("xfrmOffY");
    	this.width    = reader.readInteger("width");
    	this.height   = reader.readInteger("height");
    	this.rotation = reader.readInteger("rotation");
    	// The cast needs the object stored under "line" to be a ShapeProperties$Line.
    	this.line = (ShapeProperties$Line) reader.readObject("line");

    }
	
	@Override
	public final void write(JsonWriter writer) throws IOException {
		writer.writeInteger(xfrmOffX, "xfrmOffX");
		writer.writeInteger(xfrmOffY, "xfrmOffY");
		writer.writeInteger(width,    "width");
		writer.writeInteger(height,   "height");
		writer.writeInteger(rotation, "rotation");
		writer.writeObject( line,     "line");
	    
	}
	
	public final void setLine(ShapeProperties$Line line){
		this.line = line;
	}

	public final int getXfrmOffY() {
		return this.xfrmOffY;
	}

	public final void setWidth(int width) {
		this.width = width;
		
	}

	public final int getWidth() {
		return this.width;
	}

	public final void setRotation(int rotation) {
		this.rotation = rotation;		
	}

	@Override
	public Object clone() {
		// Routes Object.clone through copy, so a clone failure gives null rather than an
		// exception.
		return copy();
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getRotation() {
		return this.rotation;
	}

}
