/*
 * Holds one VML shape element built from a pull parser. Attributes arrive through
 * addParsedAttribute and child elements through addChild2. Known ones go into dedicated fields,
 * and the rest go to the leftover attribute table or the roundtrip list. getAttributes and
 * getChildren2 hand everything back for writing. applyBounds rewrites position and size inside the
 * style text. The color and stroke getters turn stored strings into ARGB integers or a float.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.Color;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.VmlFill;
import org.apache.poi.xslf.model.VmlStroke;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.FullStubWriter;

/**
 * 
 * Utility class for storing of vml:shape node. Parses its attributes.
 * 
 */
public class VmlShape extends XSLFFullRoundtripContainer {
	private String id;
	private String type;
	private String style;
	private String filled;
	private String fillColor;
	private String strokeColor;
	private String stroked;
	private String spid;
	private ArrayList<XPOIStubObject> roundtrip = new ArrayList<XPOIStubObject>();
	private boolean needRemove = false;
	
	private VmlImageData imageData;	
	private VmlFill vmlFill;
	private VmlStroke vmlStroke;
		
	/**
	 * Attributes without a dedicated field, keyed by FullStubWriter's formatted prefix plus the
	 * name; getAttributes later writes the known fields into this same table.
	 */
	private Hashtable<String, String> nonParcedAttributes = new Hashtable<String, String>();
	

	public VmlShape(XmlPullParser parser) {
		super(parser);
	}
	
	/***
	 * Apply new bounds to VmlShape by modifying style attribute
	 * @param rect
	 */
	public final void applyBounds(RectF rect) {
		// With no style attribute nothing changes, and entries missing from the style are not
		// added, so a style without height keeps no height.
		if (style != null) {
			String[] styleParams = style.split(";");			
			// The string is rebuilt from the split parts, joined with ';' except after the last;
			// since split drops trailing empty parts, a trailing ';' is not kept.
			style = "";
			for (int i = 0; i < styleParams.length; i++) {
				// Matching is by the entry's name (left or margin-left, top or margin-top, width, height),
				// and a matching entry is replaced whole. Values are written in points, e.g.
				// left 12.5 gives "left:12.5pt".
				String key = styleParams[i].split(":")[0].trim();
				if (key.equals("left") || key.equals("margin-left")) { styleParams[i] = "left:" + rect.left + "pt"; }
				if (key.equals("top") || key.equals("margin-top")) { styleParams[i] = "top:" + rect.top + "pt"; }
				if (key.equals("width")) { styleParams[i] = "width:" + rect.width() + "pt"; }
				if (key.equals("height")) { styleParams[i] = "height:" + rect.height() + "pt"; }
				style += styleParams[i] + (i < styleParams.length - 1 ? ";" : "");
			}
		}
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		// The stored table itself is returned and filled in place, so known fields stay in
		// nonParcedAttributes after the call.
		Hashtable<String, String> result = nonParcedAttributes;
		
		if (this.id != null) {
			result.put("id", this.id);
		}
		if (this.type != null) {
			result.put("type", this.type);
		}
		if (this.style != null) {
			result.put("style", this.style);
		}
		if (this.filled != null) {
			result.put("filled", this.filled);
		}
		if (this.fillColor != null) {
			result.put("fillcolor", this.fillColor);
		}
		if (this.stroked != null) {
			result.put("stroked", this.stroked);
		}
		if (this.strokeColor != null) {
			result.put("strokecolor", this.strokeColor);
		}
		if (this.spid != null) {
			// Written back under the o: prefix, while addParsedAttribute matches the plain name
			// "spid" whatever its prefix.
			result.put("o:spid", this.spid);
		}
		return result;
	}
	
	@Override
	public final List<XPOIStubObject> getChildren2() {
		// Output order is fixed: unrecognised children first, then image data, fill and stroke,
		// whatever their order when parsed.
		ArrayList<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
		result.addAll(roundtrip);
		if (imageData != null) {
			result.add(imageData);
		}
		if (vmlFill != null) {
			result.add(vmlFill);
		}
		if (vmlStroke != null) {
			result.add(vmlStroke);
		}
		
		return result;
	}

	/**
	 * Stores known child elements; all others are kept for roundtrip.
	 */
	@Override
	protected final void addChild2(XPOIStubObject stubObject) {
		// A second child of a known type replaces the first, so only the last one is written back.
		if (stubObject instanceof VmlImageData) {
			this.imageData = (VmlImageData) stubObject;
		} else if (stubObject instanceof  VmlFill){
			this.vmlFill = (VmlFill) stubObject;
		} else if (stubObject instanceof VmlStroke) {
			this.vmlStroke = (VmlStroke) stubObject;
		} else {
			this.roundtrip.add(stubObject);
		}
	}
	
	/**
	 * Looked up with the exact string, so the match is case-sensitive; "transparent" is the one
	 * entry with zero alpha.
	 */
	private static HashMap<String, Integer> colorNames = new HashMap<String, Integer>() {
		/**
		 * 
		 * Stores both builtin names and value names. All possible color declarations for VML.
		 * 
		 */
		private static final long serialVersionUID = 1L;
		{
			//some transparent color, probably ARGB
			put("transparent", 0x00000000);
			// 1:1 copy from builtin colors in Color class
			put("black", 0xFF000000);
	        put("darkgray", 0xFF444444);
	        put("gray", 0xFF888888);
	        put("lightgray", 0xFFCCCCCC);
	        put("white", 0xFFFFFFFF);
	        put("red", 0xFFFF0000);
	        put("green", 0xFF00FF00);
	        put("blue", 0xFF0000FF);
	        put("yellow", 0xFFFFFF00);
	        put("cyan", 0xFF00FFFF);
	        put("magenta", 0xFFFF00FF);
	        put("maroon", 0xFF800000);
	        put("navy", 0xFF000080);
	        put("lime", 0xFF00FF00);
	        put("fuchsia", 0xFFFF00FF);
	        put("aqua", 0xFF00FFFF);
	        put("olive", 0xFF808000);
	        put("purple", 0xFF800080);
	        put("silver", 0xFFC0C0C0);
	    }
		
	};
	
	private static Integer parseColor(String color) {
		Integer rgb = null;
		try {
			// Only the first space-separated token counts, and three-digit hex is doubled, e.g.
			// "#f00 extra" becomes "#f00" and then "#ff0000".
			color = color.split(" ")[0];
			if (color.contains("#") && color.length() == 4) {
				String r = color.substring(1, 2); String g = color.substring(2, 3); String b = color.substring(3);
				color = "#" + r + r + g + g + b + b;
			}
			// The names map is tried first, then Color.parseColor. Any exception, such as an
			// unknown name, is logged and gives null.
			rgb = colorNames.get(color);
			if (rgb == null) {
				rgb = Color.parseColor(color);
			}
		} catch (Exception e) {
			AppLog.logErrorMessage("Can't parse color " + color);
			rgb = null;
		}
		return rgb;
	}
	
	public final Float getStrokeWeight() {
		Float result = null;
		if ((vmlStroke != null) && (vmlStroke.getWeight() != null)) {
			// Defaults to 1 when a weight exists but can't be parsed. "2.25pt" gives 2.25, while
			// "1px" fails to parse and leaves 1.
			result = 1f;
			try {
				result = Float.parseFloat(vmlStroke.getWeight().replaceAll("pt", ""));
			} catch (NumberFormatException e) {
				AppLog.logErrorMessage("VmlShape parsing stroke weight failed: " + vmlStroke.getWeight());
			}
		}
		return result;
	}
	
	public final Integer getFillColorValue() {
		// The shape's own filled="t" and fillcolor win; the fill child is read only when that pair
		// is absent, and its on must also be "t".
		Integer rgb = null;

		// Lets read from general vml:shape parameters
		if ((filled != null) && filled.equals("t") && (fillColor != null)) {
			
			rgb = parseColor(fillColor);
			
		} // otherwise, lets read from vml:fill tag
		else if ((vmlFill != null) && (vmlFill.getOn() != null) && vmlFill.getOn().equals("t")
				&& (vmlFill.getColor() != null)) {

			rgb = parseColor(vmlFill.getColor());
			
		}
		return rgb;
	}

	public final Integer getStrokeColorValue() {		
		Integer rgb = null;
		
		// The shape's strokecolor attribute is not used here; only a stroke child whose on is "t"
		// supplies the color.
		if ((vmlStroke != null) && (vmlStroke.getOn() != null) && vmlStroke.getOn().equals("t") && (vmlStroke.getColor() != null)) {
			rgb = parseColor(vmlStroke.getColor());
		}
		
		return rgb;
	}

	@Override
	protected final void addParsedAttribute(String name, String attr, String prefix) {
		if (name.equals("id")) {
			this.id = attr;
		} else if (name.equals("type")) {
			this.type = attr;
		} else if (name.equals("style")) {
			this.style = attr;
		} else if (name.equals("filled")) {
			this.filled = attr;
		} else if (name.equals("fillcolor")) {
			this.fillColor = attr;
		} else if (name.equals("stroked")) {
			this.stroked = attr;
		} else if (name.equals("strokecolor")) {
			this.strokeColor = attr;
		} else if (name.equals("spid")) {
			this.spid = attr;
		} else if (name.equals("text")) {
			// text attribute is not stored
		} else {
			// Anything unmatched is kept for writing back, but "text" above is dropped and never
			// reappears in getAttributes.
			this.nonParcedAttributes.put(FullStubWriter.formatPrefix(prefix) + name, attr);
		}
	}
	
	public final String getSpid() {
		return spid;
	}
	
	public final void markForRemoval() {
		needRemove = true;
	}
	
	public final boolean isNeedRemove() {
		return needRemove;
	}
	
	public final String getId() {
		return id;
	}
	

	public final VmlImageData getImageData() {
		return imageData;
	}
}
