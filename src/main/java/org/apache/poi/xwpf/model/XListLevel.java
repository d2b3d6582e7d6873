/*
 * Describes one level of a list numbering definition: its number format, start value, optional
 * restart value and a round-trip alternate-content object, added to the level properties of its
 * superclass. When built from XML, a level reads its index from ilvl, and in finishElement it
 * registers itself with its parent AbstractNumbering. Its own fields round-trip through JSON after
 * the superclass fields.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

/**
 * This defines a list level and its appearance/behaviour.
 */
public class XListLevel extends XListLevelProperties implements JsonPersistable {
	
	private static final long serialVersionUID = -5886917415808074888L;

	private String m_format;

	private Integer m_restart;
	
	private boolean m_restarted;

	private int m_start;
	
	private XWPFRoundtripObject rtoAlternateContent;

	public XListLevel(){
		// Without a parser there is no ilvl, so the level starts at -1.
		m_level = -1;
	}
	
	public XListLevel(XmlPullParser pullParser){
		super(pullParser);
		// ilvl must be present and numeric, because Integer.parseInt throws NumberFormatException
		// on null or on text such as "a".
		m_level = Integer.parseInt(getAttribute("ilvl"));
	};

	/**
	 * Returns the m_restart.
	 */
	public final Integer getRestart(){

		return this.m_restart;
	}

	public final XListLevel copyLevel(){
		return (XListLevel) super.copy();
	}

	public final XWPFRoundtripObject getRtoAlternateContent(){
		return this.rtoAlternateContent;
	}

	/**
	 * The parent must be an AbstractNumbering, or the cast throws ClassCastException; the level is
	 * added before reset() runs.
	 */
	@Override
	public final void finishElement(){

		((AbstractNumbering) this.parent).addListLevel(this);
		reset();
	}

	public final void setStart(int newVal){
		this.m_start = newVal;
	}

    @Override
    public final void read(JsonObjectReader reader) throws IOException {
    	
    	super.read(reader);
    	this.m_format              = reader.readString("m_format");
    	this.m_start               = reader.readInteger("m_start");
    	this.m_restart             = reader.readInteger("m_restart");
    	this.m_restarted           = reader.readBoolean("m_restarted");
    	this.rtoAlternateContent   = (XWPFRoundtripObject) reader.readObject("rtoAlternateContent");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException {
    	
    	super.write(writer);
    	writer.writeString( this.m_format,     "m_format");
    	writer.writeInteger(this.m_start,      "m_start");
    	writer.writeInteger(this.m_restart,    "m_restart");
    	writer.writeBoolean(this.m_restarted,  "m_restarted");
    	writer.writeObject( this.rtoAlternateContent, "rtoAlternateContent");
    }

	public final void setRestart(Integer newVal){

		// A null restart is ignored and keeps any earlier value. A non-null one also sets
		// m_restarted, which no code here clears again.
		if (newVal != null){
			this.m_restart = newVal;
			this.m_restarted = true;
		}
	}

	public final void setFormat(String newVal){
		this.m_format = newVal;
		// Changing the format discards the stored alternate content, so a later write records null
		// for it.
		this.rtoAlternateContent = null;
	}
	
	public final void setRtoAlternateContent(XWPFRoundtripObject rto){
		this.rtoAlternateContent = rto;
	}
	
	public final String getFormat(){
		return this.m_format;
	}

	/** The level's number format (bullet, decimal ...), as read from w:numFmt. */
	@Override
	public final String getNumberFormat(){
		return this.m_format;
	}

	@Override
	public Object clone() {
		return (XListLevel) super.copy();
	}

	/**
	 * Returns the m_start.
	 */
	public final int getStart(){

		return this.m_start;
	}

	@Override
	public boolean equals(Object obj) { // not very sophisticated
		// Two levels are equal only when this level's format and text are both non-null and match
		// the other level's; only format and text are compared.
		boolean retValue = obj instanceof XListLevel;
		if (retValue){
			XListLevel listLevel = (XListLevel) obj;
			if (this.m_format != null && this.m_text != null){
				retValue = this.m_format.equals(listLevel.m_format) && this.m_text.equals(listLevel.m_text);
			}else{
				retValue = false;
			}
		}
		return retValue;
	}
}
