/*
 * Holds the paragraph-level formatting of a WordprocessingML paragraph or style, filled either
 * while an XML pull parser reads the element or from JSON through read. Attribute values arrive
 * through the onStringChangedN, onBooleanChangedN and setEnabled callbacks. finishElement then
 * sorts the parsed child elements into typed fields such as borders, spacing, run properties and
 * tabs. Ten on/off flags share two bit masks so that each can be unset, true or false. write and
 * read use the same JSON keys for every field. copyProperties and clone give each copy its own
 * character, indentation and spacing objects.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.RevisionPprChange;
import org.apache.poi.xwpf.model.Style;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;
import unnamed.AppLog;

public class XParagraphProperties extends XPOIStubObject
		implements JsonPersistable {
	private static final long serialVersionUID = 7112352312786257834L;
	/**
	 * Not written to or read from JSON; copyProperties hands the same reference to the copy.
	 */
	public transient Object extra;
	private String cnfStyle;
	private String divID;
	private String outlineLvl;
	private String stringAlignment;
	private String stringVerticalAlignment;
	private String stringFontAlignment;
	private String stringDropCap;
	private String styleId;
	/**
	 * Written to JSON as an int and narrowed back to a byte by read, so values written by write
	 * come back unchanged.
	 */
	private byte tableLevel;
	private RevisionPprChange propRevision;
	private IndentationProperties indProperties;
	private FrameProperties frameProperties;
	private SpacingProperties spacingProperties;
	private ParagraphBorders borders;
	/**
	 * Null until addTab, setTabs or read supplies a list; finishElement appends parsed tabs to any
	 * list already here.
	 */
	private ArrayList<Tab> tabs;
	private Shading shading;
	private XCharacterProperties characterProperties;
	private XSectionProperties sectProps;
	// Bit masks: booleanPresence marks which flags are set, booleanValues
	// holds their values
	private int booleanValues = 0;
	/**
	 * A presence bit with a clear value bit means explicitly false. For example, writeFlag(4,
	 * false) sets presence bit 4 and clears value bit 4, so readFlag(4) returns FALSE rather than
	 * null.
	 */
	private int booleanPresence = 0;
	/**
	 * These Boolean fields use null for an attribute that was never seen; the isX getters below
	 * report null as false.
	 */
	private Boolean adjustRightInd;
	private Boolean autoSpaceDE;
	private Boolean autoSpaceDN;
	private Boolean bidi;
	private Boolean contextualSpacing;
	private Boolean kinsoku;
	private Boolean overflowPunct;
	private Boolean mirrorIndents;
	private Boolean numListAppliedRevision;

	public XParagraphProperties() {

	}

	/**
	 * Returns null when the presence bit for mask is clear, otherwise the value bit as a Boolean.
	 * With presence 6 and values 2, mask 2 gives TRUE, mask 4 gives FALSE and mask 8 gives null.
	 */
	private final Boolean readFlag(int mask) {
		if ((booleanPresence & mask) == 0)
			return null;
		return (booleanValues & mask) != 0 ? true : false;
	}

	/**
	 * Passing null clears both bits, so the flag goes back to unset. Clearing the value bit as
	 * well keeps the rule that a value bit is set only when its presence bit is set.
	 */
	private final void writeFlag(int mask, Boolean val) {
		if (val != null) {
			booleanPresence |= mask;
			if (val)
				booleanValues |= mask;
			else
				booleanValues &= ~mask;
		} else {
			booleanPresence &= ~mask;
			booleanValues &= ~mask;
		}
	}

	/**
	 * Treats unset and explicit false alike and returns true only when both bits for mask are set.
	 */
	private final boolean isFlagSet(int mask) {
		if ((booleanPresence & mask) == 0 || (booleanValues & mask) == 0)
			return false;
		return true;
	}

	/**
	 * Matching is case-sensitive. "on" or "1" gives true, while "True", "off", "0" and any other
	 * text give false.
	 */
	public static boolean parseBoolean(String val) {
		// If no value is specified for an on/off property then the effective
		// value is as if on
		if (val == null)
			return true;
		if (val.equals("true") || val.equals("on") || val.equals("1"))
			return true;
		return false;
	}

	public XParagraphProperties(XmlPullParser par) {
		super(par);
	}

	/**
	 * Each setFlagN writes the flag stored at mask N; null makes that flag unset again.
	 */
	public final void setFlag32(Boolean val) {
		writeFlag(32, val);
	}

	/**
	 * Takes a primitive, so this path can only set overflowPunct to true or false, never back to
	 * null.
	 */
	@Override
	public final void setEnabled2(boolean val) {

		overflowPunct = val;
	}

	public final void setFlag64(Boolean val) {
		writeFlag(64, val);
	}

	public final void setFlag128(Boolean val) {
		writeFlag(128, val);
	}

	public final void setFlag256(Boolean val) {
		writeFlag(256, val);
	}

	public final void setFlag512(Boolean val) {
		writeFlag(512, val);
	}

	public final void setNumListAppliedRevision(Boolean val) {
		numListAppliedRevision = val;
	}

	/**
	 * Returns -1 when no spacing element exists; the spacing setters treat -1 the same way.
	 */
	public final int getSpacingBefore() {
		return (spacingProperties != null ? spacingProperties.getBefore() : -1);
	}

	/**
	 * Returns null when the flag was never set, unlike isFlagNSet, which would report false.
	 */
	public final Boolean getFlag1() {
		return readFlag(1);
	}

	public final String getStringAlignment() {
		return stringAlignment;
	}

	public final void setStringAlignment(String val) {
		stringAlignment = val;
	}

	public final ArrayList<Tab> getTabs() {
		return tabs;
	}

	public final RevisionPprChange getPropRevision() {
		return propRevision;
	}

	public final BorderProperties getBorderTop() {
		return (borders != null ? borders.getTop() : null);
	}

	public final FrameProperties getFrameProperties() {
		return frameProperties;
	}

	public final IndentationProperties getIndProperties() {
		return indProperties;
	}

	public final Shading getShading() {
		return shading;
	}

	public final XCharacterProperties getCharacterProperties() {
		return characterProperties;
	}

	/**
	 * super.clone() makes the copy, and then only the character, indentation and spacing objects
	 * are replaced with their own copies. Borders, frame, shading, tabs, section properties and
	 * the revision are left as super.clone() produced them.
	 */
	public final XParagraphProperties copyProperties() {
		XParagraphProperties n = null;

		try {
			n = (XParagraphProperties) super.clone();
			n.extra = extra;

			if (characterProperties != null)
				n.characterProperties = characterProperties.cloneProperties();

			if (indProperties != null)
				n.indProperties = (IndentationProperties) indProperties.clone();

			if (spacingProperties != null)
				n.spacingProperties = (SpacingProperties) spacingProperties
						.clone();
		} catch (CloneNotSupportedException e) {
			// On failure the error is logged and null is returned, so callers of copyProperties
			// and clone must handle null.
			AppLog.logException("clone() Whoops. Properties are no more cloneable. ", e);
			n = null;
		}

		return n;
	}

	public final XSectionProperties getSectProps() {
		return sectProps;
	}

	/**
	 * Runs once the element's children are parsed. Borders, frame, spacing and run properties are
	 * matched by their name in the WordprocessingML main namespace, shading and section properties
	 * by type, and tabs by local name. A later child of the same kind replaces an earlier one,
	 * while tabs accumulate.
	 */
	@Override
	public final void finishElement() {
		super.finishElement();

		XPOIFullName
				.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ind");
		XPOIFullName pBdrFullName = XPOIFullName
				.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pBdr");
		XPOIFullName frameFullName = XPOIFullName
				.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "framePr");
		XPOIFullName spacingFullName = XPOIFullName
				.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "spacing");
		XPOIFullName rPrFullName = XPOIFullName
				.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rPr");

		// Children is null for an element with no child elements, and then no field is assigned.
		if (children != null) {
			for (Object t : children) {
				// Each child must be an XPOIStubObject, or the cast throws ClassCastException.
				if (pBdrFullName.equals(((XPOIStubObject) t).getFullName()))
					borders = (ParagraphBorders) t;
				else if (frameFullName.equals(((XPOIStubObject) t)
						.getFullName()))
					frameProperties = (FrameProperties) t;
				else if (spacingFullName.equals(((XPOIStubObject) t)
						.getFullName()))
					spacingProperties = (SpacingProperties) t;
				else if (rPrFullName.equals(((XPOIStubObject) t).getFullName()))
					characterProperties = (XCharacterProperties) t;
				else if (t instanceof Shading)
					shading = (Shading) t;
				else if (t instanceof XSectionProperties)
					sectProps = (XSectionProperties) t;
				else if ("tabs".equals(((XPOIStubObject) t).getLocalName())
						&& ((XPOIStubObject) t).getChildren() != null) {
					// Only Tab children are kept; any other child of the tabs element is skipped.
					for (XPOIStubObject tab : ((XPOIStubObject) t).getChildren())
						if (tab instanceof Tab)
							addTab((Tab) tab);
				}
			}
		}

		reset();
	}

	/**
	 * With no spacing object, -1 means "no value" and returns without creating one. Any other
	 * value creates the object first. An existing object receives -1 as it is.
	 */
	public final void setSpacingBefore(int val) {
		if (spacingProperties == null) {
			if (val != -1)
				spacingProperties = new SpacingProperties();
			else
				return;
		}

		spacingProperties.setBefore(val);
	}

	/**
	 * Restores each field by the key write used for it. The two flag masks are restored raw, so
	 * unset and false flags remain distinct after a round trip.
	 */
	@Override
	public final void read(JsonObjectReader ins) throws IOException {
		cnfStyle = ins.readString("cnfStyle");
		divID = ins.readString("divID");
		frameProperties = (FrameProperties) ins.readObject("frameProperties");
		outlineLvl = ins.readString("outlineLvl");
		stringAlignment = ins.readString("stringAlignment");
		stringVerticalAlignment = ins.readString("stringVerticalAlignment");

		booleanValues = (int) ins.readInteger("booleanValues");
		booleanPresence = (int) ins.readInteger("booleanPresence");

		adjustRightInd = ins.readBoolean("adjustRightInd");
		autoSpaceDE = ins.readBoolean("autoSpaceDE");
		autoSpaceDN = ins.readBoolean("autoSpaceDN");
		bidi = ins.readBoolean("bidi");
		contextualSpacing = ins.readBoolean("contextualSpacing");
		kinsoku = ins.readBoolean("kinsoku");
		overflowPunct = ins.readBoolean("overflowPunct");
		mirrorIndents = ins.readBoolean("mirrorIndents");

		indProperties = (IndentationProperties) ins.readObject("indProperties");
		borders = (ParagraphBorders) ins.readObject("borders");
		spacingProperties = (SpacingProperties) ins
				.readObject("spacingProperties");
		stringFontAlignment = ins.readString("stringFontAlignment");
		stringDropCap = ins.readString("stringDropCap");
		characterProperties = (XCharacterProperties) ins
				.readObject("characterProperties");
		shading = (Shading) ins.readObject("shading");
		tableLevel = (byte) ins.readInteger("tableLevel").intValue();

		styleId = ins.readString("styleId");

		sectProps = (XSectionProperties) ins.readObject("sectProps");

		// A null array leaves tabs as it was. Otherwise the array is copied into a new ArrayList,
		// because the list from Arrays.asList has a fixed size and addTab could not add to it.
		Tab[] tbs = (Tab[]) ins.readObjectArray("tabs");
		if (tbs != null) {
			tabs = new ArrayList<Tab>(Arrays.asList(tbs));
		}

		propRevision = (RevisionPprChange) ins.readObject("propRevision");

		numListAppliedRevision = ins.readBoolean("numListAppliedRevision");

	}

	/**
	 * Writes every persisted field under the key that read expects; extra is not written.
	 */
	@Override
	public final void write(JsonWriter outs) throws IOException {

		outs.writeString(cnfStyle, "cnfStyle");
		outs.writeString(divID, "divID");
		outs.writeObject(frameProperties, "frameProperties");
		outs.writeString(outlineLvl, "outlineLvl");
		outs.writeString(stringAlignment, "stringAlignment");
		outs.writeString(stringVerticalAlignment, "stringVerticalAlignment");

		outs.writeInteger(booleanValues, "booleanValues");
		outs.writeInteger(booleanPresence, "booleanPresence");

		outs.writeBoolean(adjustRightInd, "adjustRightInd");
		outs.writeBoolean(autoSpaceDE, "autoSpaceDE");
		outs.writeBoolean(autoSpaceDN, "autoSpaceDN");
		outs.writeBoolean(bidi, "bidi");
		outs.writeBoolean(contextualSpacing, "contextualSpacing");
		outs.writeBoolean(kinsoku, "kinsoku");
		outs.writeBoolean(overflowPunct, "overflowPunct");
		outs.writeBoolean(mirrorIndents, "mirrorIndents");

		outs.writeObject(indProperties, "indProperties");
		outs.writeObject(borders, "borders");
		outs.writeObject(spacingProperties, "spacingProperties");
		outs.writeString(stringFontAlignment, "stringFontAlignment");
		outs.writeString(stringDropCap, "stringDropCap");
		outs.writeObject(characterProperties, "characterProperties");
		outs.writeObject(shading, "shading");
		outs.writeInteger(Integer.valueOf(tableLevel), "tableLevel");

		outs.writeString(styleId, "styleId");

		outs.writeObject(sectProps, "sectProps");

		// writeObjects takes an array, so the list is copied into one. A null list is written as a
		// null entry, which read then skips.
		if (tabs != null) {
			Tab[] tbs = new Tab[tabs.size()];
			for (int i = 0; i < tabs.size(); i++) {
				tbs[i] = tabs.get(i);
			}
			outs.writeObjects(tbs, "tabs");
		} else
			outs.writeObjects((JsonPersistable[]) null, "tabs");

		outs.writeObject(propRevision, "propRevision");

		outs.writeBoolean(numListAppliedRevision, "numListAppliedRevision");
	}

	/**
	 * Stores the line rule on the spacing object and creates that object only for a non-null
	 * value; null with no spacing object does nothing.
	 */
	public final void setSpacingText(String val) {
		if (spacingProperties == null) {
			if (val != null)
				spacingProperties = new SpacingProperties();
			else
				return;

		}
		spacingProperties.setLineRule(val);
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to it through addTab affect the
	 * caller's list.
	 */
	public final void setTabs(ArrayList vals) {
		tabs = vals;
	}

	public final void addTab(Tab v) {
		if (tabs == null)
			tabs = new ArrayList<Tab>();

		tabs.add(v);
	}

	/**
	 * Forwards the list properties to the owning paragraph or style. Any other kind of parent, or
	 * none, makes this call do nothing.
	 */
	public final void applyListProperties(IListProperties listPr) {
		if (parent instanceof XParagraph)
			((XParagraph) parent).setListProps(listPr);
		else if (parent instanceof Style)
			((Style) parent).setListProps(listPr);
	}

	public final void setPropRevision(RevisionPprChange val) {
		propRevision = val;
	}

	public final void setIndProperties(IndentationProperties val) {
		indProperties = val;
	}

	public final void setShading(Shading v) {
		shading = v;
	}

	public final void setSpacingProperties(SpacingProperties val) {
		spacingProperties = val;
	}

	public final void setCharacterProperties(XCharacterProperties val) {
		characterProperties = val;
	}

	public final void setSectProps(XSectionProperties val) {
		sectProps = val;
	}

	/**
	 * True only when flag 2 is present and set; unset and false both give false.
	 */
	public final boolean isFlag2Set() {
		return isFlagSet(2);
	}

	public final int getSpacingAfter() {
		return (spacingProperties != null ? spacingProperties.getAfter() : -1);
	}

	public final Boolean getFlag2() {
		return readFlag(2);
	}

	public final String getStringVerticalAlignment() {
		return stringVerticalAlignment;
	}

	public final BorderProperties getBorderBottom() {
		return (borders != null ? borders.getBottom() : null);
	}

	public final void setSpacingAfter(int val) {
		if (spacingProperties == null) {
			if (val != -1)
				spacingProperties = new SpacingProperties();
			else
				return;
		}

		spacingProperties.setAfter(val);
	}

	public final void setStringFontAlignment(String val) {
		stringFontAlignment = val;
	}

	public final boolean isFlag4Set() {
		return isFlagSet(4);
	}

	public final int getSpacingLine() {
		return (spacingProperties != null ? spacingProperties.getLine() : -1);
	}

	public final Boolean getFlag4() {
		return readFlag(4);
	}

	/**
	 * Returns "" instead of null, both when there is no spacing object and when it has no line
	 * rule.
	 */
	public final String getSpacingValueText() {
		String val = "";

		if (spacingProperties != null)
			val = spacingProperties.getLineRule();

		if (val == null)
			val = "";

		return val;
	}

	public final BorderProperties getBorderLeft() {
		return (borders != null ? borders.getLeft() : null);
	}

	public final void setSpacingLine(int val) {
		if (spacingProperties == null) {
			if (val != -1)
				spacingProperties = new SpacingProperties();
			else
				return;
		}

		spacingProperties.setLine(val);
	}

	public final void setStringDropCap(String val) {
		stringDropCap = val;
	}

	/**
	 * Takes a primitive, so mirrorIndents cannot be reset to null this way.
	 */
	@Override
	public final void setEnabled(boolean val) {
		mirrorIndents = val;
	}

	public final boolean isFlag8Set() {
		return isFlagSet(8);
	}

	/**
	 * Delegates to copyProperties, so the same copy rules apply and the result can be null.
	 */
	@Override
	public Object clone() {
		return copyProperties();
	}

	public final Boolean getFlag8() {
		return readFlag(8);
	}

	public final String getStringFontAlignment() {
		return stringFontAlignment;
	}

	public final BorderProperties getBorderBetween() {
		return (borders != null ? borders.getBetween() : null);
	}

	public final boolean isFlag16Set() {
		return isFlagSet(16);
	}

	public final Boolean getFlag16() {
		return readFlag(16);
	}

	public final String getStringDropCap() {
		return stringDropCap;
	}

	public final BorderProperties getBorderRight() {
		return (borders != null ? borders.getRight() : null);
	}

	/**
	 * Reports after-auto-spacing from the spacing object and gives false when there is none.
	 */
	public final boolean isSpacingFlagA() {
		return (spacingProperties != null ? spacingProperties
				.isAfterAutoSpacing() : false);
	}

	public final Boolean getFlag32() {
		return readFlag(32);
	}

	public final String getCnfStyle() {
		return cnfStyle;
	}

	public final BorderProperties getBorderBar() {
		return (borders != null ? borders.getBar() : null);
	}

	public final boolean isSpacingFlagB() {
		return spacingProperties != null ? spacingProperties
				.isBeforeAutoSpacing() : false;
	}

	public final Boolean getFlag64() {
		return readFlag(64);
	}

	public final String getDivId() {
		return divID;
	}

	/**
	 * This callback holds the style id; onStringChanged9 to 13 fill the other string attributes.
	 */
	@Override
	public final void onStringChanged(String val) {
		styleId = val;
	}

	/**
	 * Null, meaning never set, reads as false.
	 */
	public final boolean isMirrorIndents() {
		return mirrorIndents == null ? false : mirrorIndents;
	}

	public final Boolean getFlag128() {
		return readFlag(128);
	}

	public final String getOutlineLvl() {
		return outlineLvl;
	}

	public final boolean isAdjustRightInd() {
		return adjustRightInd == null ? false : adjustRightInd;
	}

	public final Boolean getFlag256() {
		return readFlag(256);
	}

	public final String getStyleId() {
		return styleId;
	}

	public final boolean isAutoSpaceDE() {
		return autoSpaceDE == null ? false : autoSpaceDE;
	}

	public final Boolean getFlag512() {
		return readFlag(512);
	}

	/**
	 * Returns "" with no shading; with shading present, whatever getFill returns is passed on.
	 */
	public final String getShadingFill() {
		return shading != null ? shading.getFill() : "";
	}

	public final boolean isAutoSpaceDN() {
		return autoSpaceDN == null ? false : autoSpaceDN;
	}

	/**
	 * Returns the raw value, with null for unset, whereas isContextualSpacing reports unset as
	 * false.
	 */
	public final Boolean getContextualSpacing() {
		return contextualSpacing;
	}

	public final boolean isContextualSpacing() {
		return contextualSpacing == null ? false : contextualSpacing;
	}

	public final Boolean getNumListAppliedRevision() {
		return numListAppliedRevision;
	}

	public final boolean isKinsoku() {
		return kinsoku == null ? false : kinsoku;
	}

	/**
	 * onBooleanChanged13 to 16 store into the flag masks 2, 4, 8 and 16; a null value makes the
	 * flag unset.
	 */
	@Override
	public final void onBooleanChanged13(Boolean val) {
		writeFlag(2, val);
	}

	public final boolean isOverflowPunct() {
		return overflowPunct == null ? false : overflowPunct;
	}

	@Override
	public final void onBooleanChanged14(Boolean val) {
		writeFlag(4, val);
	}

	public final boolean isBidi() {
		return bidi == null ? false : bidi;
	}

	@Override
	public final void onBooleanChanged15(Boolean val) {
		writeFlag(8, val);
	}

	@Override
	public final void onStringChanged9(String val) {
		stringAlignment = val;

	}

	@Override
	public final void onBooleanChanged16(Boolean val) {
		writeFlag(16, val);
	}

	@Override
	public final void onStringChanged10(String val) {
		stringVerticalAlignment = val;
	}

	@Override
	public final void onBooleanChanged17(Boolean val) {
		adjustRightInd = val;
	}

	@Override
	public final void onStringChanged11(String val) {
		cnfStyle = val;
	}

	@Override
	public final void onBooleanChanged18(Boolean val) {
		autoSpaceDE = val;
	}

	@Override
	public final void onStringChanged12(String val) {
		divID = val;
	}

	@Override
	public final void onBooleanChanged19(Boolean val) {

		autoSpaceDN = val;
	}

	@Override
	public final void onStringChanged13(String val) {

		outlineLvl = val;
	}

	@Override
	public final void onBooleanChanged20(Boolean val) {
		bidi = val;
	}

	@Override
	public final void onBooleanChanged21(Boolean val) {
		contextualSpacing = val;
	}

	@Override
	public final void onBooleanChanged22(Boolean val) {
		kinsoku = val;
	}

	/**
	 * Creates the spacing object if needed. val must not be null, because booleanValue() unboxes
	 * it.
	 */
	@Override
	public final void onBooleanChanged24(Boolean val) {

		if (spacingProperties == null)
			spacingProperties = new SpacingProperties();

		spacingProperties.setBeforeAutoSpacing(val.booleanValue());

	}

	/**
	 * Same rule as onBooleanChanged24, but for after-auto-spacing, which isSpacingFlagA reads
	 * back.
	 */
	@Override
	public final void onBooleanChanged25(Boolean val) {

		if (spacingProperties == null)
			spacingProperties = new SpacingProperties();

		spacingProperties.setAfterAutoSpacing(val.booleanValue());

	}

	/**
	 * Mask 1 is the lowest bit; getFlag1 reads it back, and null makes it unset.
	 */
	public final void setFlag1(Boolean val) {
		writeFlag(1, val);
	}

}
