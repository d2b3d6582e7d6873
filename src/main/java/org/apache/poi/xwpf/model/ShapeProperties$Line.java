/*
 * Holds a shape outline's width, compound style name and RGB color as plain fields, and saves and
 * restores them as JSON under the keys w, cmpd and srgbClr. compoundName turns a numeric compound
 * code into the kind of name kept in cmpd.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class ShapeProperties$Line extends XPOIStubObject implements JsonPersistable {
	
	private int srgbClr;
	private int w;
	/**
	 * Starts as the same name compoundName returns for code 0.
	 */
	private String cmpd = "sng";
	
	public static String compoundName(int code){
		
		switch(code){
		case 0: return "sng";
		case 1: return "dbl";
		case 2: return "thickThin";
		case 3: return "thinThick";
		case 4: return "tri";
		}
		// Any code outside 0 to 4 gives null.
		return null;
		
	}
	
	public final int getLineWidth(){
		return this.w;
	}
	
	public final void setLineWidth(int w){
		this.w = w;
	}

	@Override
	public final void read(JsonObjectReader reader) throws IOException {
		
		// Uses the same three keys that write emits.
		this.w         = reader.readInteger("w");
		this.cmpd      = reader.readString("cmpd");
		this.srgbClr   = reader.readInteger("srgbClr");
		
	}
	
	@Override
	public final void write(JsonWriter writer) throws IOException {
		
		writer.writeInteger(w,         "w");
		writer.writeString( cmpd,      "cmpd");
		writer.writeInteger(srgbClr,   "srgbClr");
	    
	}
	
	public final void setCompound(String cmpd){
		this.cmpd = cmpd;
	}
	
	public final int getSrgbClr(){
		return this.srgbClr;
	}
	
	public final void setSrgbClr(int srgbClr){
		this.srgbClr = srgbClr;
	}

}
