/*
 * Turns the XML elements of an embedded picture, chart or shape into settings on an XPicture. It
 * also persists that picture as JSON, together with a sprm buffer, a raw byte buffer and an old
 * picture offset. In finishElement, a nested XInternalObject element takes the picture of its
 * topmost XInternalObject ancestor, so nested elements write into the outermost object's picture;
 * setPicture pushes a new picture up that chain. finishElement then reads sizes from the parent's
 * style string and from cx/cy or dxaOrig/dyaOrig. It then acts on the element's local name to set
 * chart, crop, outline, position, anchor and wrap settings.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hwpf.sprm.SprmBuffer;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XPicture$ChartObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.DocumentBlocks;
import unnamed.DocumentContext;
import unnamed.DocumentPart;
import unnamed.ImageSource;
import unnamed.IoUtils;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class XInternalObject extends XPOIExtRoundtripObject implements JsonPersistable {
	
	private static final long serialVersionUID = -3176858502904355732L;

	/**
	 * Stays -1 until setOldPicOffset is called or a value is read from JSON.
	 */
	int oldPicOffset = -1;
	
	protected SprmBuffer sprm;
	
	/**
	 * Part used in finishElement to resolve chart, image and fill ids and chart relationships;
	 * only the parser constructor sets it.
	 */
	@Deprecated
	DocumentPart m_activePart;
	
	private DocumentContext m_document;
	
	private XPicture m_picture;
	
	private boolean isPicturestub;
	
	private byte[] m_SPABuff;
	
	/**
	 * Transient and not written by write. When true, bare numbers in the style string are parsed
	 * as integers instead of being scaled from points to EMUs.
	 */
	private transient boolean integerUnits = false;
	
	public XInternalObject(){}

    public XInternalObject(SprmBuffer sprm){
       this.sprm = sprm;
    }

    public XInternalObject(SprmBuffer sprm, XPicture m_picture){
       this.sprm = sprm;
       this.m_picture = m_picture;
    }
    
    public XInternalObject(ImageSource source){
    	this.m_picture = (XPicture) source;
    }
    
    /**
     * The active part is the output file for a DocumentBlocks context, otherwise the main part. A failure
     * to reach the part is only printed and leaves m_activePart null.
     */
    public XInternalObject(XmlPullParser pullParser, DocumentContext document){
    	
    	super(pullParser);
    	
        // m_document is used only for this lookup and is not persisted.
        this.m_document = document;
    	try {
    		if (this.m_document instanceof DocumentBlocks){
    			
    			this.m_activePart = ((DocumentBlocks) this.m_document).getOutputFile();
    		}else{
    			this.m_activePart = this.m_document.getDocumentPart();
    		}
    	} catch (RuntimeException e) {e.printStackTrace();}
        
    }
    
    /**
     * Scans the entries in order and returns the first one that starts with which and has a usable
     * value; -1 means nothing matched or the unit was not pt, in or cm. A value ending in a digit
     * has no unit. It is taken as points times 12700 (so "width:10" gives 127000), unless
     * integerUnits is set or the key is "rotation:", in which case it is parsed as a plain
     * integer. Otherwise the last two characters are the unit: "2cm" gives 720000 and "1in" gives
     * 914400.
     */
    private int parseLength(String[] splitStyle, String which){
    	
    	// j is reset to 0 on every step and only takes the value which.length() after a match,
    	// marking where the number starts.
    	for (int j = 0, i = 0; i < splitStyle.length; i++, j= 0){
    		String trimmedString = splitStyle[i].trim();
    		if (trimmedString.startsWith(which)){
    			j+= which.length();
    			if (Character.isDigit(trimmedString.charAt(trimmedString.length() - 1))){
    				final String stringValue = trimmedString.substring(j);
    				if ((this.integerUnits == false) && (which.equals("rotation:") == false)){
    					final float value = Float.parseFloat(stringValue);
        				return (int) (value * 12700f); //switching from nominal units to EMUs.
    				}else{
    					return Integer.parseInt(stringValue);
    				}
    			}else{
    				final String stringValue = trimmedString.substring(j, trimmedString.length() - 2);
    				final String units = trimmedString.substring(trimmedString.length() - 2);
    				
    				if ("pt".equals(units)){
    					final float value = Float.parseFloat(stringValue);
    					// The point conversion is left to IoUtils.pointsToEmu, and its result is
    					// truncated to int.
    					return (int) IoUtils.pointsToEmu(value);
    				}else if ("in".equals(units)){
    					final float value = Float.parseFloat(stringValue);
    					return (int) (value*2.54f*360000f);
    				}else if ("cm".equals(units)){
    					final float value = Float.parseFloat(stringValue);
    					return (int) (value*360000f);
    				}
    			}
    		}
    	}
    	
    	return -1;
    }
    
    /**
     * Climbs from child while its parent is still an XInternalObject and returns the picture of
     * the topmost one reached. finishElement only passes a parent already known to be an
     * XInternalObject, so the cast holds.
     */
    private static ImageSource findPicture(XPOIStubObject child){
    	
    	XPOIStubObject currentChild = child;
    	
    	while (currentChild.getParent() instanceof XInternalObject) {
    		currentChild = currentChild.getParent();
    	}
    	
    	final XInternalObject object = (XInternalObject) currentChild;
		return object.m_picture;
    }

    /**
     * @return Returns the oldPicOffset.
     */
    public final int getOldPicOffset(){
       return this.oldPicOffset;
    }

    /**Returns the picture, or null if none has been set.
     */
    public final ImageSource getPicture(){
       return this.m_picture;
    }
    
    /**
     * returns the sprm that defined this object.
     */
    public final SprmBuffer getSprm(){
    	return this.sprm;
    }
    
    public final XInternalObject copyObject(){
    	
    	XInternalObject copy;
	    
	    try {
			// The copy gets the result of m_picture.copy() instead of the original's picture
			// object.
			copy = (XInternalObject) super.clone();
			if (this.m_picture != null){
				copy.m_picture = this.m_picture.copy();
			}
		} catch (CloneNotSupportedException e) {
			// On CloneNotSupportedException the trace is printed and null is returned, and clone()
			// passes that null on.
			e.printStackTrace();
			copy = null;
		}
	    return copy;
    }
    
    @Override
    public final void finishElement(){
    	
    	super.finishElement();
		
    	// An outermost object keeps any picture it was given and creates one otherwise. A nested
    	// one uses the root's picture; when the root has none, it creates one and pushes it up
    	// through setPicture.
    	if (!(getParent() instanceof XInternalObject)){
    		if (this.m_picture == null) this.m_picture = new XPicture();
    	}else if (findPicture(getParent()) == null){
    		this.m_picture = new XPicture();
	    	((XInternalObject) getParent()).setPicture(m_picture);
    	}else{
    		this.m_picture = (XPicture) findPicture(getParent());
    	}
		
    	final XPOIStubObject parent = getParent();
    	
		// Sizes start at -1, and later sources overwrite earlier ones: the style width and height
		// first, then cx/cy, then dxaOrig/dyaOrig.
		int width = -1;
		int height = -1;
		
    	final String style = parent.getAttribute("style");
    	if (style != null){
    		final String[] splitStyle = style.split(";");
    		width = parseLength(splitStyle, "width:");
    		height = parseLength(splitStyle, "height:");
    		final int rotation = parseLength(splitStyle, "rotation:");
    		
    		if (rotation != -1){
    			this.m_picture.setRotation(rotation);
    		}
    	}
		
		final String rot = parent.getAttribute("rot");
		if (rot != null){
			// rot is parsed as an integer and divided by 60000, so 5400000 becomes a rotation of
			// 90.
			float rotFloat = Integer.parseInt(rot);
			this.m_picture.setRotation((int) (rotFloat / 60000f));
		}
    	
		final String cx = getAttribute("cx");
    	if (cx != null){
    		width = Integer.parseInt(cx);
    	}
    	
    	final String cy = getAttribute("cy");
    	if (cy != null){
    		height = Integer.parseInt(cy);
    	}
    	
    	final String dxaOrig = getAttribute("dxaOrig");
    	if (dxaOrig != null){
    		// dxaOrig and dyaOrig are multiplied by 635, the EMUs in one twip, so 1440 becomes
    		// 914400.
    		width = Integer.parseInt(dxaOrig) * 635;
    	}
    	
    	final String dyaOrig = getAttribute("dyaOrig");
    	if (dyaOrig != null){
    		height = Integer.parseInt(dyaOrig) * 635;
    	}
    	
    	final String embed = getAttribute("embed");
    	if (embed != null){
    		try {
				// If findChartObject throws, the trace is printed and setBlipEmbed is skipped.
				this.m_picture.setChartObject(this.m_activePart.findChartObject(embed));
				this.m_picture.setBlipEmbed(embed);
	    	} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	if (this.m_FullName.getLocalName().equals("chart")){
    		try {
    			String rid = getAttribute("id");
    			// The chart's relationship id is resolved to its target path through the active
    			// part's relationship manager; any failure is logged and the chart object is left
    			// unset.
    			String src = this.m_activePart.getRelationshipManager().getTargetById(rid);
				XPicture$ChartObject chartObj = new XPicture$ChartObject();
				chartObj.setRId(rid);
				chartObj.setChartDataPath(src);
				this.m_picture.setChartObject(chartObj);
			} catch (Exception e) {
				AppLog.logException("error loading chart: ", e);
			}
    	}
    	
    	if (this.m_FullName.getLocalName().equals("pict")){
    		this.m_picture.setVmlObject();
    	}
    	
    	if (this.m_FullName.getLocalName().equals("srcRect")){
    		final String l = getAttribute("l");
    		if (l != null){this.m_picture.setBlipLeft(Integer.parseInt(l));}
    		final String t = getAttribute("t");
    		if (t != null){this.m_picture.setBlipTop(Integer.parseInt(t));}
    		final String r = getAttribute("r");
    		if (r != null){this.m_picture.setBlipRight(Integer.parseInt(r));}
    		final String b = getAttribute("b");
    		if (b != null){this.m_picture.setBlipBottom(Integer.parseInt(b));}
    	}
    	
    	if ("imagedata".equals(this.m_FullName.getLocalName())){
    		try {
	    		final String id = getAttribute("id");
	    		if (id != null){
					// Both calls run only when the element carries an id.
					this.m_picture.setChartObject(this.m_activePart.findChartObject(id));
					this.m_picture.setBlipEmbed(getAttribute("embed"));
	    		}
	    	} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	if ("fill".equals(this.m_FullName.getLocalName())){
    		try {
	    		final String id = getAttribute("id");
	    		if (id != null){
					this.m_picture.setChartObject(this.m_activePart.findChartObject(id));
	    		}
	    	} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	// The picture's size is set only while it is still -1, so the first element to finish with
    	// a known size fixes it and later elements cannot change it.
    	if (this.m_picture.getWidth() == -1){
    		this.m_picture.setWidth(width);
    	}

    	if (this.m_picture.getHeight() == -1){
    		this.m_picture.setHeight(height);
    	}
    	
    	if ("ln".equals(this.m_FullName.getLocalName()) && parent.getFullName().getLocalName().equals("spPr")){
    		final String w = getAttribute("w");
    		final String cmpd = getAttribute("cmpd");
    		
    		if (w != null){
    			this.m_picture.setLineWidth(Integer.parseInt(w));
    		}
    		if (cmpd != null){
    			this.m_picture.setLineColor(cmpd);
    		}
    	}
    	
    	if ("srgbClr".equals(this.m_FullName.getLocalName()) && 
    		parent.getFullName().getLocalName().equals("solidFill") &&
    		parent.getParent().getFullName().getLocalName().equals("ln"))
    	{
    		final String val = getAttribute("val");
    		
    		// val is parsed as hexadecimal, so "FF0000" becomes 16711680.
    		this.m_picture.setLineStyle(Integer.parseInt(val, 16));
    	}
		
		if ("positionH".equals(this.m_FullName.getLocalName())){
			String relFrom = getAttribute("relativeFrom");
			this.m_picture.setHorizontalRelativeFrom(relFrom);
		}
		
		if ("positionV".equals(this.m_FullName.getLocalName())){
			String relFrom = getAttribute("relativeFrom");
			this.m_picture.setVerticalRelativeFrom(relFrom);
		}
		
		if ("posOffset".equals(this.m_FullName.getLocalName())){
			// The offset comes from the element's text and goes to the horizontal or vertical
			// setter according to the parent's name; non-numeric text throws
			// NumberFormatException.
			int offset = Integer.parseInt(getText());
			if (parent.getFullName().getLocalName().equals("positionH")){
				this.m_picture.setHorizontalOffset(offset);
			}else if (parent.getFullName().getLocalName().equals("positionV")){
				this.m_picture.setVerticalOffset(offset);
			}
		}
		
		if ("align".equals(this.m_FullName.getLocalName())){
			String align = getText();
			if (parent.getFullName().getLocalName().equals("positionH")){
				this.m_picture.setHorizontalAlign(align);
			}else if (parent.getFullName().getLocalName().equals("positionV")){
				this.m_picture.setVerticalAlign(align);
			}
		}
		
		if ("anchor".equals(this.m_FullName.getLocalName())){
			
			String behindDoc = getAttribute("behindDoc");
			if (behindDoc != null){
				// Only "1", "on" and "true" turn behindDoc on; any other present value turns it
				// off, and a missing attribute leaves the picture unchanged.
				if (behindDoc.equals("1") || behindDoc.equals("on") || behindDoc.equals("true")){
					this.m_picture.setBehindDoc(true);
				}else{
					this.m_picture.setBehindDoc(false);
				}
			}
			
		}
		
		if ("wrapNone".equals(this.m_FullName.getLocalName())){
			this.m_picture.setWrapType("wrapNone");
		}
		
		if ("wrapSquare".equals(this.m_FullName.getLocalName())){
			this.m_picture.setWrapType("wrapSquare");
		}
		
		if ("wrapTight".equals(this.m_FullName.getLocalName())){
			this.m_picture.setWrapType("wrapTight");
		}
		
		if ("wrapThrough".equals(this.m_FullName.getLocalName())){
			this.m_picture.setWrapType("wrapThrough");
		}
		
		if ("wrapTopAndBottom".equals(this.m_FullName.getLocalName())){
			this.m_picture.setWrapType("wrapTopAndBottom");
		}
    	
    	reset();
	}
    
    public final void setOldPicOffset(int offset){
		this.oldPicOffset = offset;
	}
    
    @Override
    public final void read(JsonObjectReader reader) throws IOException {
    	
    	// Reads the five keys in the order write emits them; the document, the active part and
    	// integerUnits are not restored.
    	this.m_picture  = (XPicture) reader.readObject("m_picture");
    	this.m_SPABuff  = reader.readByteArray("m_SPABuff");
    	this.oldPicOffset = reader.readInteger("oldPicOffset");
    	this.sprm         = (SprmBuffer) reader.readObject("sprm");
    	this.isPicturestub = reader.readBoolean("isPicturestub");
    }
	
	
   @Override
   public final void write(JsonWriter writer) throws IOException {
	    
	    writer.writeObject( this.m_picture,    "m_picture");
	    writer.writeBytes( this.m_SPABuff,     "m_SPABuff");
	    writer.writeInteger(this.oldPicOffset, "oldPicOffset");
	    writer.writeObject( this.sprm,         "sprm");
	    writer.writeBoolean(this.isPicturestub,     "isPicturestub");
   }

   public final void setPicture(ImageSource imageSource){
	    // Recurses up the parent chain, so the new picture is set on every enclosing
	    // XInternalObject as well as on this one.
	    if (parent instanceof XInternalObject){
	    	((XInternalObject) parent).setPicture(imageSource);
	    }
		this.m_picture = (XPicture) imageSource;
   
   }

   public final void setIntegerUnits(boolean integerUnits){this.integerUnits = integerUnits;}
   
   public final void setSpaBuff(byte[] spaBuff){
	   this.m_SPABuff = spaBuff;
   }
   
   public final boolean isPictureStub(){
	   return this.isPicturestub;
   }
   
   public final byte[] getSpaBuff(){
	   return m_SPABuff;
   }

   public final void clearSprm() {
	   this.sprm = null;
   }

   @Override
   public Object clone() {
       return copyObject();
   }

   public final void markPictureStub()
   {
	  this.isPicturestub = true;
   }

}
