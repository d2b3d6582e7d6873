/*
 * Holds a text style list: an optional default ParagraphProperties, an optional extension list,
 * and LevelParagraphProperties keyed by getParagraphLevel. Children arrive through addChild2 and
 * are written by getChildren2 as the extension list, then the default properties, then the level
 * entries. Attributes are ignored on read and getAttributes returns null. resetState discards the
 * level map.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class TextStyle extends XSLFFullRoundtripContainer {
	
	private ExtLst extLst;
	private ParagraphProperties defPPr;
	private HashMap<Integer, LevelParagraphProperties> levelProperties = new HashMap<>();
	
	public TextStyle(XPOIFullName name) {
		super(name);
	}
	public TextStyle(XmlPullParser xpp) {
		super(xpp);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}
	
	@Override
	public final List<XPOIStubObject> getChildren2() {
		ArrayList<XPOIStubObject> result = new ArrayList<>();
		if (extLst != null)
			result.add(extLst);
		if (defPPr != null)
			result.add(defPPr);
		// HashMap iteration is not ordered by level, so level entries may be written in any order.
		for (Map.Entry<Integer, LevelParagraphProperties> pair : levelProperties.entrySet()){
			result.add(pair.getValue());
		}
		return result;
	}

	@Override
	protected final void addParsedAttribute(String attribute, String value, String namespace) {}
	
	public final HashMap<Integer, LevelParagraphProperties> getLevelProperties() {
		return levelProperties;
	}

	public final void setLevelProperties(HashMap<Integer, LevelParagraphProperties> levelProperties) {
		this.levelProperties = levelProperties;
	}
	
	@Override
	protected final void addChild2(XPOIStubObject stubObject) {

		if (stubObject instanceof ParagraphProperties) {
			defPPr = (ParagraphProperties) stubObject;
		} else if (stubObject instanceof ExtLst) {
			extLst = (ExtLst) stubObject;
		}
		// A separate if rather than else-if: if a LevelParagraphProperties is also a
		// ParagraphProperties, it both replaces defPPr and is filed by level. A later entry with
		// the same level replaces the earlier one.
		if (stubObject instanceof LevelParagraphProperties) {
			LevelParagraphProperties lvl = (LevelParagraphProperties) stubObject;
			this.levelProperties.put(lvl.getParagraphLevel(), lvl);
		}
	}
	
	@Override
	public final void resetState() {
		// Assigns a fresh map instead of clearing, so a map obtained from getLevelProperties or
		// passed to setLevelProperties keeps its entries.
		this.levelProperties = new HashMap<>();
	}
}
