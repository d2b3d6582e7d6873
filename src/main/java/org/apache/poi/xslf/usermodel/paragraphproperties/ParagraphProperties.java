/*
 * Holds the paragraph-level properties of a text paragraph: margins, level, indent, alignment and
 * line-break flags as attributes, plus spacing, bullet, tab and default run settings as child
 * objects. Parsing feeds attributes through addParsedAttribute and children through addChild2,
 * each into its own field. getAttributes and getChildren2 read those same fields back out and emit
 * only what is non-null. The bullet setters clear rival fields, so after a call only one of a
 * group stays set, such as blip or char, or the three size forms. Getters fill in defaults when a
 * value is absent, such as left alignment, level 0 and start number 1.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.DefaultTextRunProperties;
import org.apache.poi.xslf.usermodel.TextBody;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class ParagraphProperties extends XSLFFullRoundtripContainer implements Cloneable {

    private Integer marL;
    private Integer marR;
    private Integer lvl;
    /**
     * Held in memory only: getAttributes never writes it, so it affects hasBullet alone.
     */
    private boolean bulletOn;
    private Integer indent;
    private String algn;
    private Integer defTabSz;
    private Boolean rtl;
    private Boolean eaLnBrk;
    private String fontAlgn;
    private Boolean latinLnBrk;
    private Boolean hangingPunct;
    /**
     * Within this class, whether it is null is what setDefaultBulletFont checks to choose between
     * its two font sets.
     */
    private TextPropCollection pStyleCollection;
    /**
     * Filled by finishElement from the grandparent after parsing, or by setTextBody.
     */
    private TextBody textBody;
    /**
     * A plain counter read and written through getAutonumCounter and setAutonumCounter; it is
     * neither parsed nor written out.
     */
    private int autonumCounter = 0;
    private Spacing lnSpc;
    private Spacing spcBef;
    private Spacing spcAft;
    private BuClr buClr;
    private BuClrTx buClrTx;
    private BuSzPct buSzPct;
    private BuSzPts buSzPts;
    private BuSzTx buSzTx;
    private BuFont buFont;
    private BuFontTx buFontTx;
    private BuChar buChar;
    private BuBlip buBlip;
    private BuAutoNum buAutoNum;
    private BuNone buNone;
    private ExtLst extLst;
    private TabList tabLst;
    public DefaultTextRunProperties defRPr;

    public ParagraphProperties() {
        super(ElementNames.PARAGRAPH_PROPERTIES);
    }

    public ParagraphProperties(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Like setBulletCharset and setBulletFontTypeface, this creates the BuFont on demand and
     * changes one setting, leaving the rest of an existing BuFont as they were; none of the three
     * clears buFontTx.
     */
    private void setBulletPitchFamily(int pitchFamily) {
        if (buFont == null) {
            buFont = new BuFont();
        }
        buFont.setPitchFamily(pitchFamily);
    }

    private void setBulletCharset(int charset) {
        if (buFont == null) {
            buFont = new BuFont();
        }
        buFont.setCharset(charset);
    }

    public final Integer getIndent() {
        return indent;
    }

    public final String getAlignment() {
        // Falls back to "l" when no algn was parsed or set, while getAlgn returns the raw value,
        // null included.
        return (algn != null) ? algn : "l";
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Only non-null fields are written, under the same names addParsedAttribute reads, so a
        // parsed attribute survives a round trip; Booleans come out as "true" or "false" even when
        // they were read as "1".
        Hashtable<String, String> hashtable = new Hashtable();
        if (marL != null)
            hashtable.put("marL", marL.toString());
        if (marR != null)
            hashtable.put("marR", marR.toString());
        if (lvl != null)
            hashtable.put("lvl", lvl.toString());
        if (indent != null)
            hashtable.put("indent", indent.toString());
        if (algn != null)
            hashtable.put("algn", algn);
        if (defTabSz != null)
            hashtable.put("defTabSz", defTabSz.toString());
        if (rtl != null)
            hashtable.put("rtl", rtl.toString());
        if (eaLnBrk != null)
            hashtable.put("eaLnBrk", eaLnBrk.toString());
        if (fontAlgn != null)
            hashtable.put("fontAlgn", fontAlgn);
        if (latinLnBrk != null)
            hashtable.put("latinLnBrk", latinLnBrk.toString());
        if (hangingPunct != null)
            hashtable.put("hangingPunct", hangingPunct.toString());
        return hashtable;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        // Children are listed in this fixed order whatever order they were added in; absent ones
        // are skipped, so an empty list means no child elements.
        List<XPOIStubObject> list = new ArrayList();
        if (lnSpc != null)
            list.add(lnSpc);
        if (spcBef != null)
            list.add(spcBef);
        if (spcAft != null)
            list.add(spcAft);
        if (buClr != null)
            list.add(buClr);
        if (buClrTx != null)
            list.add(buClrTx);
        if (buSzPct != null)
            list.add(buSzPct);
        if (buSzPts != null)
            list.add(buSzPts);
        if (buSzTx != null)
            list.add(buSzTx);
        if (buFont != null)
            list.add(buFont);
        if (buFontTx != null)
            list.add(buFontTx);
        if (buChar != null)
            list.add(buChar);
        if (buBlip != null)
            list.add(buBlip);
        if (buAutoNum != null)
            list.add(buAutoNum);
        if (buNone != null)
            list.add(buNone);
        if (tabLst != null)
            list.add(tabLst);
        if (defRPr != null)
            list.add(defRPr);
        if (extLst != null)
            list.add(extLst);
        return list;
    }

    public final TextPropCollection getPStyleCollection() {
        return pStyleCollection;
    }

    public final Color getBuClr() {
        // Null when there is no buClr, even if buClrTx is set.
        return (buClr != null) ? buClr.getColor() : null;
    }

    public final TextBody getTextBody() {
        return textBody;
    }

    public final BuAutoNum getBuAutoNum() {
        return buAutoNum;
    }

    public final BuBlip getBuBlip() {
        return buBlip;
    }

    public final BuChar getBuChar() {
        return buChar;
    }

    public final BuClrTx getBuClrTx() {
        return buClrTx;
    }

    public final BuFont getBuFont() {
        return buFont;
    }

    public final BuFontTx getBuFontTx() {
        return buFontTx;
    }

    public final BuNone getBuNone() {
        return buNone;
    }

    public final BuSzPct getBuSzPct() {
        return buSzPct;
    }

    public final BuSzPts getBuSzPts() {
        return buSzPts;
    }

    public final BuSzTx getBuSzTx() {
        return buSzTx;
    }

    @Override
    public final void finishElement() {
        // Lets the base finish first, then looks two levels up; when that ancestor is a TextBody
        // it is kept, so getTextBody works for parsed paragraphs without a setTextBody call.
        super.finishElement();
        org.apache.poi.commonxml.model.XPOIStubObject par = getParent().getParent();
        if (par instanceof org.apache.poi.xslf.usermodel.TextBody)
            textBody = (org.apache.poi.xslf.usermodel.TextBody) par;
    }

    public final void setLvl(int level) {
        lvl = level;
    }

    public final void setAutoNumber(int typeIndex, int startAt) {
        if (buAutoNum == null)
            buAutoNum = new BuAutoNum();
        buAutoNum.startAt = startAt;
        buAutoNum.setNumType(typeIndex);
    }

    public final void setSpaceBefore(int val, boolean inPercent) {
        // The element is created on first use; setVal must run before setInPercent, because
        // setInPercent renames the value child that setVal creates.
        if (spcBef == null)
            spcBef = new Spacing(ElementNames.SPACE_BEFORE);
        spcBef.setVal(val);
        spcBef.setInPercent(inPercent);
    }

    public final void setIndent(Integer indent) {
        this.indent = indent;
    }

    public final void setBulletFontTypeface(String typeface) {
        if (buFont == null) {
            buFont = new BuFont();
        }
        buFont.setTypeface(typeface);
    }

    @Override
    protected final void addParsedAttribute(String localName, String value, String prefix) {
        // Numeric attributes go through Integer.parseInt, so a non-integer value throws
        // NumberFormatException; the four Boolean ones become true only for "true" or "1", and any
        // other text gives false. Unknown names are ignored.
        if (localName.equals("marL"))
            marL = Integer.parseInt(value);
        else if (localName.equals("marR"))
            marR = Integer.parseInt(value);
        else if (localName.equals("lvl"))
            lvl = Integer.parseInt(value);
        else if (localName.equals("indent"))
            indent = Integer.parseInt(value);
        else if (localName.equals("algn"))
            algn = value;
        else if (localName.equals("defTabSz"))
            defTabSz = Integer.parseInt(value);
        else if (localName.equals("rtl"))
            rtl = (value.equals("true") || value.equals("1")) ? true : false;
        else if (localName.equals("eaLnBrk"))
            eaLnBrk = (value.equals("true") || value.equals("1")) ? true : false;
        else if (localName.equals("fontAlgn"))
            fontAlgn = value;
        else if (localName.equals("latinLnBrk"))
            latinLnBrk = (value.equals("true") || value.equals("1")) ? true : false;
        else if (localName.equals("hangingPunct"))
            hangingPunct = (value.equals("true") || value.equals("1")) ? true : false;
    }


    public final void setPStyleCollection(TextPropCollection pStyleCollection) {
        this.pStyleCollection = pStyleCollection;
    }

    public final void setBuClr(Color buClr) {
        // A non-null colour updates or creates buClr and null removes it; in both cases buClrTx is
        // cleared, so this call never leaves both colour forms set.
        if (buClr != null) {
            if (this.buClr == null) {
                this.buClr = new BuClr();
            }
            this.buClr.setColor(buClr);
        } else
            this.buClr = null;
        this.buClrTx = null;
    }

    public final void setDefRPr(DefaultTextRunProperties defRPr) {
        this.defRPr = defRPr;
    }

    public final void setTextBody(TextBody textBody) {
        this.textBody = textBody;
    }

    public final void setBuAutoNum(BuAutoNum buAutoNum) {
        this.buAutoNum = buAutoNum;
    }

    public final void setBuBlip(BuBlip buBlip) {
        this.buBlip = buBlip;
        // Blip and char bullets exclude each other when set through these methods; setBuChar and
        // setBulletChar clear buBlip in turn.
        this.buChar = null;
    }

    public final void setBuChar(BuChar buChar) {
        this.buChar = buChar;
        this.buBlip = null;
    }

    public final void setBuClrTx(BuClrTx buClrTx) {
        this.buClrTx = buClrTx;
    }

    public final void setBuFont(BuFont buFont) {
        this.buFont = buFont;
        // buFont and buFontTx exclude each other here; setBuFontTx clears buFont in turn.
        this.buFontTx = null;
    }

    public final void setBuFontTx(BuFontTx buFontTx) {
        this.buFontTx = buFontTx;
        this.buFont = null;
    }

    public final void setBuNone(BuNone buNone) {
        this.buNone = buNone;
    }

    public final void setBuSzPct(BuSzPct buSzPct) {
        this.buSzPct = buSzPct;
        // BuSzPct, BuSzPts and BuSzTx exclude one another; each of the three size setters nulls
        // the other two.
        this.buSzPts = null;
        this.buSzTx = null;
    }

    public final void setBuSzPts(BuSzPts buSzPts) {
        this.buSzPts = buSzPts;
        this.buSzPct = null;
        this.buSzTx = null;
    }

    public final void setBuSzTx(BuSzTx buSzTx) {
        this.buSzTx = buSzTx;
        this.buSzPct = null;
        this.buSzPts = null;
    }

    public final void setBulletOn(boolean val) {
        bulletOn = val;
    }

    public final boolean isLineSpacingPercent() {
        // With no line spacing element the unit is reported as percent, the same default
        // isSpaceBeforePercent and isSpaceAfterPercent use.
        return (lnSpc == null) ? true : lnSpc.isInPercent();
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // Each recognised child lands in its own field, and a repeat of the same type replaces the
        // earlier one. Unlike the setters, nothing is cleared here, so a parsed document with both
        // a buChar and a buBlip keeps both. Types not listed are not stored in any field.
        if (child instanceof BuAutoNum) {
            buAutoNum = (BuAutoNum) child;
        } else if (child instanceof BuBlip) {
            buBlip = (BuBlip) child;
        } else if (child instanceof BuChar) {
            buChar = (BuChar) child;
        } else if (child instanceof BuClr) {
            buClr = (BuClr) child;
        } else if (child instanceof BuClrTx) {
            buClrTx = (BuClrTx) child;
        } else if (child instanceof BuFont) {
            buFont = (BuFont) child;
        } else if (child instanceof BuFontTx) {
            buFontTx = (BuFontTx) child;
        } else if (child instanceof BuNone) {
            buNone = (BuNone) child;
        } else if (child instanceof BuSzPct) {
            buSzPct = (BuSzPct) child;
        } else if (child instanceof BuSzPts) {
            buSzPts = (BuSzPts) child;
        } else if (child instanceof BuSzTx) {
            buSzTx = (BuSzTx) child;
        } else if (child instanceof DefaultTextRunProperties) {
            defRPr = (DefaultTextRunProperties) child;
        } else if (child instanceof ExtLst) {
            extLst = (ExtLst) child;
        } else if (child instanceof LineSpacing) {
            // LineSpacing, SpaceAfter and SpaceBefore must be Spacing subtypes, since they are
            // stored in Spacing fields.
            lnSpc = (LineSpacing) child;
        } else if (child instanceof SpaceAfter) {
            spcAft = (SpaceAfter) child;
        } else if (child instanceof SpaceBefore) {
            spcBef = (SpaceBefore) child;
        } else if (child instanceof TabList) {
            tabLst = (TabList) child;
        }
    }

    public final int getLvl() {
        // An absent level reads as 0; hasLvl tells that apart from an explicit 0.
        return (lvl != null) ? lvl : 0;
    }

    public final Integer getMarL() {
        return marL;
    }

    public final String getAlgn() {
        return algn;
    }

    public final CharacterRunProperties getDefRPr() {
        return defRPr;
    }

    public final void setAutonumCounter(int autonumCounter) {
        this.autonumCounter = autonumCounter;
    }

    public final void setSpaceAfter(int val, boolean inPercent) {
        if (spcAft == null)
            spcAft = new Spacing(ElementNames.SPACE_AFTER);
        spcAft.setVal(val);
        spcAft.setInPercent(inPercent);
    }

    public final void setMarL(Integer marL) {
        this.marL = marL;
    }

    public final void setBulletChar(String bulletChar) {
        // A null character removes buChar; either way buBlip is cleared, so a char bullet replaces
        // a blip.
        if (bulletChar != null) {
            if (buChar == null) {
                buChar = new BuChar();
            }
            buChar.setChar(bulletChar);
        } else
            buChar = null;
        buBlip = null;
    }

    public final boolean isSpaceBeforePercent() {
        return (spcBef == null) ? true : spcBef.isInPercent();
    }

    public final int getAutonumCounter() {
        return autonumCounter;
    }

    public final Integer getMarR() {
        return marR;
    }

    public final String getBulletFontTypeface() {
        // Null when there is no BuFont, even if buFontTx is set.
        return (buFont != null) ? buFont.getTypeface() : null;
    }

    public final void setLineSpacing(int val, boolean inPercent) {
        if (lnSpc == null)
            lnSpc = new Spacing(ElementNames.LINE_SPACING);
        lnSpc.setVal(val);
        lnSpc.setInPercent(inPercent);
    }

    public final boolean isSpaceAfterPercent() {
        return (spcAft == null) ? true : spcAft.isInPercent();
    }

    public final int getAutoNumStartAt() {
        // Defaults to 1 when there is no auto-number element or it has no startAt.
        return (buAutoNum != null && buAutoNum.startAt != null) ? buAutoNum.startAt : 1;
    }

    public final Integer getSpaceBefore() {
        // Null when the spacing is absent or has no value child; the number is in whatever unit
        // isSpaceBeforePercent reports.
        return (spcBef != null && spcBef.getSpacingVal() != null) ? spcBef.getSpacingVal().val : null;
    }

    public final String getBulletChar() {
        // When the first code point has all four 0xF000 bits set, only its low 12 bits are kept as
        // a single char: 0xF0A7 becomes 0x00A7. Any other string is returned unchanged.
        if (buChar != null && buChar.getChar() != null)
            return ((buChar.getChar().codePointAt(0) & 0xF000) == 0xF000)
                    ? ("" + (char) (buChar.getChar().codePointAt(0) & 0x0FFF))
                    : buChar.getChar();
        // With no bullet character stored, U+2022 is returned.
        return "\u2022";
    }

    public final boolean hasBullet() {
        // BuNone overrides everything; otherwise any auto-number, blip or char bullet, or the
        // in-memory bulletOn flag, counts as a bullet.
        return buNone == null && (buAutoNum != null || buBlip != null || buChar != null || bulletOn);
    }

    public final Integer getSpaceAfter() {
        return (spcAft != null && spcAft.getSpacingVal() != null) ? spcAft.getSpacingVal().val : null;
    }

    public final void removeBuNone() {
        buNone = null;
    }

    public final boolean hasLvl() {
        return lvl != null;
    }

    public final Integer getLineSpacing() {
        return (lnSpc != null && lnSpc.getSpacingVal() != null) ? lnSpc.getSpacingVal().val : null;
    }

    public final void setDefaultBulletFont() {
        // Both branches set charset 0; with no style collection the pitch family is 49 and the
        // typeface Courier New, with one they are 34 and Arial.
        if (pStyleCollection == null) {
            setBulletCharset(0);
            setBulletPitchFamily(49);
            setBulletFontTypeface("Courier New");
        } else {
            setBulletCharset(0);
            setBulletPitchFamily(34);
            setBulletFontTypeface("Arial");
        }
    }

    public final boolean hasAlgn() {
        return algn != null;
    }

    public final Integer getAutoNumType() {
        // Gives -1 when there is no auto-number element, otherwise the type index BuAutoNum holds.
        return (buAutoNum != null) ? buAutoNum.getTypeIndex() : -1;
    }

    /**
     * Sets charset 2, pitch family 2 and the Wingdings typeface on a BuFont that is created if
     * needed.
     */
    public final void setWingdingsBulletFont() {
        setBulletCharset(2); // charset
        setBulletPitchFamily(2); // pitch fmly
        setBulletFontTypeface("Wingdings");
    }

    public final boolean hasIndent() {
        return indent != null;
    }

    public final boolean hasMarL() {
        return marL != null;
    }

    public final boolean hasLineSpacing() {
        return lnSpc != null;
    }

    public final boolean hasSpaceBefore() {
        return spcBef != null;
    }

    public final boolean hasSpaceAfter() {
        return spcAft != null;
    }

    public final boolean hasBuAutoNum() {
        return buAutoNum != null;
    }

    public final boolean hasAnyBullet() {
        // Unlike hasBullet, this ignores buNone and the bulletOn flag.
        return buBlip != null || buChar != null || buAutoNum != null;
    }

    public final boolean hasBuClr() {
        // This check and hasBuSize and hasBuFont below are true when any form of the setting is
        // present.
        return buClr != null || buClrTx != null;
    }

    public final void setAlgn(String algn) {
        this.algn = algn;
    }

    public final boolean hasBuSize() {
        return buSzPct != null || buSzPts != null || buSzTx != null;
    }

    public final boolean hasBuFont() {
        return buFont != null || buFontTx != null;
    }
}
