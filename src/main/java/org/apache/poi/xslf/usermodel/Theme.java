/*
 * Root object for a theme part. After parsing, finishElement pulls scheme colors, major and minor
 * Latin typefaces, fill styles, background fill styles and line styles out of the parsed children
 * into lists and fields. The lookups read those results: mapColor (the ColorMap contract),
 * getLatinFont, getFill and getLine. Until finishElement has run, the lists stay empty and the
 * typefaces stay at their initial values.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.SchemeColorEntry;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ColorMap;
import unnamed.ElementNames;
import unnamed.FullRoundtripInfo;
import unnamed.ThemeNames;

public class Theme extends XSLFRootObject implements ColorMap {
	private String name;
	private List<SchemeColorEntry> colorScheme = new ArrayList<>();
	private List<Fill> fillStyles;
	private List<Fill> backgroundFillStyles;
	private List<Line> lines;
	private String majorLatin;
	private String minorLatin;
	
	public Theme(XmlPullParser xpp) {
		super(xpp);
		fillStyles = new ArrayList<>();
		backgroundFillStyles = new ArrayList<>();
		lines = new ArrayList<>();
		majorLatin = "";
		minorLatin = "";
	}
	
	@Override
	public final int mapColor(String value) {
		for (SchemeColorEntry colorEntry : colorScheme) {
			if (colorEntry.getColorId().equals(value)) {
				return colorEntry.getValue();
			}
		}
		throw new NoSuchElementException();
	}
	
	public final String getName() {
		return name == null ? "" : name;
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> nonParcedAttributes = new Hashtable<String, String>();
		if (name != null) {
			nonParcedAttributes.put("name", name);
		}
		return nonParcedAttributes;
	}

	@Override
	protected final void addParsedAttribute(String attribute, String value, String namespace) {
		if (attribute.equals("name")) {
			this.name = value;
		}
		
	}
	
	public final HashSet<String> getLatinFonts() {
		// A set, so identical major and minor typefaces yield a single entry.
		HashSet<String> result = new HashSet<>();
		if (this.minorLatin != null) {
			result.add(this.minorLatin);
		}
		if (this.majorLatin != null) {
			result.add(this.majorLatin);
		}
		return result;
	}
	
	public final String getLatinFont(String typefaceValue) {
		String name;
		// Minor is tested first, so a value containing both "+mn-lt" and "+mj-lt" resolves to the
		// minor typeface; null or any other value returns null.
		if ("minor".equals(typefaceValue) || (typefaceValue != null && typefaceValue.indexOf("+mn-lt") != -1)) {
			name = this.minorLatin;
		} else if ("major".equals(typefaceValue) || (typefaceValue != null && typefaceValue.indexOf("+mj-lt") != -1)){
			name = this.majorLatin;
		} else {
			name = null;
		}
		return name;
	}
	
	@Override
	public final void finishElement() {
		// Each stored FullRoundtripInfo is replayed with relationId, partName and contentType in
		// the attribute, value and namespace positions. The list is then nulled, so a later call
		// does not replay it.
		if (this.attributes != null) {
			for (FullRoundtripInfo fta : this.attributes) {
				addParsedAttribute(fta.relationId, fta.partName, fta.contentType);
			}
			attributes.clear();
			attributes = null;
		}
		if (children2 != null) {
			for (XPOIStubObject child : children2) {
				if (child instanceof SchemeColorEntry) {
					SchemeColorEntry ce = (SchemeColorEntry) child;
					colorScheme.add(ce);
				}
				// Only Latin grandchildren under the major and minor font entries are read; if
				// several appear, the last one's typeface wins.
				if (ThemeNames.FONT_SCHEME.equals(child.getFullName()) && child.getChildren() != null) {
					for (XPOIStubObject fontScheme : child.getChildren()) {
						if (ThemeNames.MAJOR_FONT.equals(fontScheme.getFullName())) {
							if (fontScheme.getChildren() != null) {
								for (XPOIStubObject latin : fontScheme.getChildren()) {
									if (latin instanceof Latin) {
										this.majorLatin = ((Latin)latin).getTypeface();
									}
								}
							}
						} else if (ThemeNames.MINOR_FONT.equals(fontScheme.getFullName())) {
							if (fontScheme.getChildren() != null) {
								for (XPOIStubObject latin : fontScheme.getChildren()) {
									if (latin instanceof Latin) {
										this.minorLatin = ((Latin)latin).getTypeface();
									}
								}
							}
						} 
					}
				}
				// Fills are appended in document order, which is the order getFill indexes into.
				if (ElementNames.FILL_STYLE_LIST.equals(child.getFullName())) {
					if (child.getChildren() != null) {
						for (XPOIStubObject style : child.getChildren()) {
							if (style instanceof Fill) {
								Fill fill = (Fill) style;
								fillStyles.add(fill);
							}
						}
					}
				}
				if (ElementNames.BG_FILL_STYLE_LIST.equals(child.getFullName())) {
					if (child.getChildren() != null) {
						for (XPOIStubObject style : child.getChildren()) {
							if (style instanceof Fill) {
								Fill fill = (Fill) style;
								backgroundFillStyles.add(fill);
							}
						}
					}
				}
				
				if (ElementNames.LN_STYLE_LST.equals(child.getFullName())) {
					if (child.getChildren() != null) {
						for (XPOIStubObject style : child.getChildren()) {
							if (style instanceof Line) {
								Line line = (Line) style;
								lines.add(line);
							}
						}
					}
				}
			}
		}
		
	}

	public final List<Fill> getFillStyles() {
		return fillStyles;
	}
	
	public final List<Fill> getBackgroundFillStyles() {
		return backgroundFillStyles;
	}
	
	// indices 1..999 select fill styles, indices above 1000 select background fill styles
	public final Fill getFill(int idx) {
		Fill result = null;
		// Example: idx 3 gives fillStyles.get(2) and idx 1002 gives backgroundFillStyles.get(1).
		// Idx 0, 1000 or any negative value returns null. An index past the list end throws
		// IndexOutOfBoundsException.
		if (idx < 1000 && idx > 0) {
			result = fillStyles.get(idx-1);
		} else if (idx-1000 > 0){
			result = backgroundFillStyles.get(idx-1000-1);
		}
		return result;
	}
	
	public final Line getLine(int idx) {
		// Zero-based, unlike getFill; an out-of-range idx throws IndexOutOfBoundsException.
		return lines.get(idx);
	}
}
