/*
 * Holds the settings of one list level: its level text, justification, level offset, numbering id,
 * style name, and character and paragraph properties. Several IListProperties answers are read
 * from the nested character properties rather than from fields of their own: isLegal, getTabStop
 * and the font name. Indentation lives inside the paragraph properties, so it goes with whichever
 * XParagraphProperties is installed. copy() duplicates both nested property objects. read() and
 * write() persist the same seven keys to JSON.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

/**
 * Represents the properties of a single level in a list.
 */
public class XListLevelProperties extends XPOIStubObject
	implements JsonPersistable, IListProperties {
	private static final long serialVersionUID = -4277106931321673650L;
        
	/**
	 * Text of the level.
	 */
	protected String m_text;
	/**
	 * The justification of the text.
	 */
	protected String m_justification;
	/**
	 * The level of the list.
	 */
	protected int m_level = 0;
	/**
	 * The ID of the numbering.
	 */
	protected int m_numId = 0;
	/**
	 * The character properties.
	 */
	protected XCharacterProperties m_charprops = new XCharacterProperties();
	/**
	 * The paragraph properties.
	 */
	protected XParagraphProperties m_parprops = new XParagraphProperties();
        public String m_style;

	public final void setLevel( int level ) {
		m_level = level;
	}

	public final void setNumId( int abstractNumId ) {
		m_numId = abstractNumId;
	}

	public final void setText( String levelText ) {
		m_text = levelText;
	}

	public final void setJustification( String jc ) {
		m_justification = jc;
	}

	/**
	 * The half-point count is handed to setFloatFontSize exactly as given, with no conversion in
	 * this method.
	 */
	public final void setFontSize( int halfpoints ) {		
		m_charprops.setFloatFontSize(halfpoints);
	}

	/**
	 * Writes the same font-name slot as setCharacterFont, so whichever of the two runs last
	 * decides what getCharacterStyle returns.
	 */
	public final void setCharacterStyle( String charstyle ) {
		m_charprops.setStringFontName(charstyle);
	}

	public final void setCharacterFont( String font ) {
		m_charprops.setStringFontName( font );
	}

	public final void setCharacterProperties( XCharacterProperties p ) {
		m_charprops = p;
	}

	/**
	 * Replacing the paragraph properties also replaces any indentation stored earlier through
	 * setIndentation, because that indentation is held inside m_parprops.
	 */
	public final void setParagraphProperties( XParagraphProperties p ) {
		m_parprops = p;
	}

	public final void setIndentation( IndentationProperties ind ) {
		// Needs m_parprops to be non-null; it can only become null through
		// setParagraphProperties(null) or a JSON read.
		m_parprops.setIndProperties( ind );
	}

	public final IndentationProperties getIndentation() {
		return m_parprops.getIndProperties();
	}

	public final XParagraphProperties getParagraphProperties() {
		return m_parprops;
	}

	@Override
	public final XCharacterProperties getRunProperties() {
		return m_charprops;
	}

	public final String getCharacterStyle() {
		return m_charprops.getStringFontName();
	}

	public final String getJustification() {
		return m_justification;
	}

	@Override
	public final String getLevelText() {
		return m_text;
	}

	@Override
	public final int getNumberingId() {
		return m_numId;
	}

	@Override
	public final int getLevelOffset() {
		return m_level;
	}

	/** XListLevel overrides this with the numFmt it read. */
	@Override
	public String getNumberFormat() {
		return m_text;
	}

	@Override
	public final boolean isLegal() {
		// The "legal" flag is read from bit 1 of the character properties, not from a field of
		// this class.
		return m_charprops.isBit1Set();
	}

	@Override
	public final int getTabStop() {
		// The cast truncates toward zero: a stored value of 11.5 gives a tab stop of 11.
		return (int)m_charprops.getFloatFontSize();
	}

	public XListLevelProperties copy() {
		XListLevelProperties l = null;
		try {
			// super.clone() copies fields by reference; the strings can stay shared because they
			// are immutable.
			l = (XListLevelProperties)super.clone();
			// Both nested property objects are copied so that edits to the copy leave this level
			// unchanged.
			l.m_parprops = m_parprops.copyProperties();
			l.m_charprops = m_charprops.cloneProperties();
		} catch ( CloneNotSupportedException e ) {
			// After this failure the method returns null, and so does clone().
			AppLog.logException( "clone() Whoops. Properties are no more " + "cloneable. ", e );
		}
		return l;
	}

	public final String getStyle() {
            return m_style;
	}
        public final void setStyle(String style) {
            m_style = style;
	}
	public XListLevelProperties() {
	}
	public XListLevelProperties( XmlPullParser in ) {
		super( in );
	}

  @Override
  public void read(JsonObjectReader json) throws IOException {
    // The key names must match those used in write(); a renamed key would read back as missing.
    m_justification = json.readString("m_justification");
    m_text = json.readString("m_text");
    m_level = json.readInteger("m_level");
    m_numId = json.readInteger("m_numId");
    m_charprops = (XCharacterProperties)json.readObject("m_charprops");
    m_parprops = (XParagraphProperties)json.readObject("m_parprops");
    m_style = json.readString("m_style");
  }

  @Override
  public void write(JsonWriter json) throws IOException {
    json.writeString(m_justification, "m_justification");
    json.writeString(m_text, "m_text");
    json.writeInteger(m_level, "m_level");
    json.writeInteger(m_numId, "m_numId");
    json.writeObject(m_charprops, "m_charprops");
    json.writeObject(m_parprops, "m_parprops");
    json.writeString(m_style, "m_style");
  }

  @Override
  public Object clone() {
		// Routes Object.clone() through copy() so that clone also copies the nested properties.
		return copy();
	}
}
