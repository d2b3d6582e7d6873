/*
 * Holds the formatting of one text run and moves it between the parsed XML tree and the drawing
 * code. Parsing fills the fields through addParsedAttribute for attributes and addChild2 for child
 * elements, and finishElement then links the run to the text body three levels up. getAttributes
 * and getChildren2 hand the set values back as attribute strings and child objects. Because unset
 * fields stay null, mergeFrom can layer inherited styles, while the is* getters read unset flags
 * as false. A cached Typeface and a lazily created AnimationInfo hold derived drawing state;
 * setLatinTypeface drops the cache so getTypeface resolves it again.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.Typeface;

import com.qo.android.quickpoint.QPUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.effect.EffectDag;
import org.apache.poi.xslf.model.effect.EffectList;
import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AnimationInfo;
import unnamed.AssetUtils;
import unnamed.FontNameResolver;
import unnamed.Hyperlink;
import unnamed.ElementNames;

/**
 * Formatting of one text run. Every property field is nullable, and null means "not set here", so
 * a value can still be inherited by the merge in mergeFrom(CharacterRunProperties).
 */
public class CharacterRunProperties extends XSLFFullRoundtripContainer implements Cloneable {
    private Integer kern;
    private Integer spc;
    private Boolean normalizeH;
    private String lang;
    private String altLang;
    private Boolean err;
    private String dirty;
    private String smtClean;
    /**
     * Raw value of the u attribute, stored and written back unchanged with no check against a list
     * of underline kinds.
     */
    private String underlineString;
    /**
     * Either "super" or "sub" when derived from a nonzero baseline attribute, or whatever
     * onStringChanged7 last stored; getAttributes never writes it out.
     */
    private String verticalString;
    private Boolean kumimoji;
    private Integer smtId;
    private String bmk;
    /**
     * Its sign chooses verticalString during parsing; getBaseline reads null as 0.
     */
    private Integer baseLine;
    /**
     * Parsed from sz as a float, but getAttributes writes it back truncated to an int.
     */
    private Float floatFontSize;
    /**
     * No parsing in this class sets this or isBidi; only the copy constructor and mergeFrom carry
     * them.
     */
    private Float floatFontSizeBi;
    private Boolean noProof;
    private Boolean isBold;
    private Boolean isBidi;
    private Boolean isItalic;
    private Boolean isSmallCaps;
    /**
     * Single and double strike are separate flags, and a parsed "noStrike" sets neither of them.
     */
    private Boolean isSingleStrike;
    private Boolean isDoubleStrike;
    private Boolean isCaps;

    private HlinkClick hlinkClick;
    /**
     * Fallback id that getHyperlinkId returns only when hlinkClick has no id.
     */
    private String fakeHyperLink;

    private MouseOverHyperlink hlinkMouseOver;

    private Fill fill;
    private Line ln;
    private Latin latin;
    private ComplexScriptFont cs;
    private SymbolFont sym;
    private EastAsianFont ea;
    private Color highlight;
    private EffectDag effectDag;
    private EffectList effectLst;
    private ExtLst extLst;
    private UnderlineText uFillTx;
    private FillContainer uFill;
    private Line uLn;
    private UnderlineText uLnTx;
    private static byte a;
    private static byte b;
    private static byte c;
    private static byte d;
    private static byte e;
    private static byte f;
    private static byte g;
    /**
     * A plain int, so it reads 0 until setLinkColor is called.
     */
    private int linkColor;
    private Hyperlink hyperlink;
    /**
     * Null until one of the setAnimation* methods creates it through getOrCreateAnimationInfo.
     */
    AnimationInfo animationInfo = null;
    /**
     * Cache filled by getTypeface and cleared by setLatinTypeface.
     */
    private Typeface typeface;
    /**
     * Assigned by finishElement, copied by the copy constructor, or inherited by mergeFrom.
     */
    private TextBody textBody;

    private TextPropCollection cStyleCollection;

    /**
     * Creates empty properties under the run properties element name, with every field unset.
     */
    public CharacterRunProperties() {
        super(ElementNames.RUN_PROPERTIES);
    }

    /**
     * Copies field references from attributeOwner under a new element name, so object fields such
     * as fill and latin are shared, not duplicated. typeface, animationInfo and fakeHyperLink are
     * not copied: the new object resolves its typeface afresh and starts with no animation state.
     */
    protected CharacterRunProperties(XPOIFullName name, CharacterRunProperties attributeOwner) {
        super(name);
        this.baseLine = attributeOwner.baseLine;
        this.dirty = attributeOwner.dirty;
        this.floatFontSize = attributeOwner.floatFontSize;
        this.floatFontSizeBi = attributeOwner.floatFontSizeBi;
        this.isBidi = attributeOwner.isBidi;
        this.isBold = attributeOwner.isBold;
        this.isCaps = attributeOwner.isCaps;
        this.isDoubleStrike = attributeOwner.isDoubleStrike;
        this.isItalic = attributeOwner.isItalic;
        this.isSingleStrike = attributeOwner.isSingleStrike;
        this.isSmallCaps = attributeOwner.isSmallCaps;
        this.lang = attributeOwner.lang;
        this.smtClean = attributeOwner.smtClean;
        this.textBody = attributeOwner.textBody;
        this.underlineString = attributeOwner.underlineString;
        this.verticalString = attributeOwner.verticalString;

        this.linkColor = attributeOwner.linkColor;

        this.kumimoji = attributeOwner.kumimoji;
        this.altLang = attributeOwner.altLang;
        this.kern = attributeOwner.kern;
        this.spc = attributeOwner.spc;
        this.normalizeH = attributeOwner.normalizeH;
        this.noProof = attributeOwner.noProof;
        this.err = attributeOwner.err;
        this.smtId = attributeOwner.smtId;
        this.bmk = attributeOwner.bmk;

        this.fill = attributeOwner.fill;
        this.highlight = attributeOwner.highlight;
        this.hlinkClick = attributeOwner.hlinkClick;
        this.cs = attributeOwner.cs;

        this.ea = attributeOwner.ea;
        this.effectDag = attributeOwner.effectDag;
        this.effectLst = attributeOwner.effectLst;
        this.extLst = attributeOwner.extLst;
        this.hlinkMouseOver = attributeOwner.hlinkMouseOver;
        this.latin = attributeOwner.latin;
        this.ln = attributeOwner.ln;
        this.sym = attributeOwner.sym;
        this.uFill = attributeOwner.uFill;
        this.uFillTx = attributeOwner.uFillTx;
        this.uLn = attributeOwner.uLn;
        this.uLnTx = attributeOwner.uLnTx;
        this.hyperlink = attributeOwner.hyperlink;

        this.cStyleCollection = attributeOwner.cStyleCollection;
    }


    public CharacterRunProperties(final XPOIFullName qname) {
        super(qname);
    }

    public CharacterRunProperties(final XmlPullParser parser) {
        super(parser);
    }

    // Lazily creates the animation info holder.
    private AnimationInfo getOrCreateAnimationInfo() {
        if (this.animationInfo == null) {
            this.animationInfo = new AnimationInfo();
        }
        return this.animationInfo;
    }

    /**
     * Sets only the animation override; isItalic is unchanged.
     */
    public final void setAnimationItalic(final Boolean italic) {
        this.getOrCreateAnimationInfo().italic = italic;
    }

    public final int getLinkColor() {
        return this.linkColor;
    }

    /**
     * Resolves the typeface once and caches it until setLatinTypeface clears it. The name comes from the latin
     * font, else the default font name. An asset font is tried first; if none is found, the
     * platform font is created with style 0, which is normal.
     */
    public final Typeface getTypeface() {
        if (this.typeface == null) {
            String typefaceName = this.getLatinTypeface();
            if (typefaceName == null) {
                typefaceName = QPUtils.getDefaultFontName();
            }
            // resolve may give null, in which case no asset load is tried and the platform font
            // below is used.
            final String resolveFontName = FontNameResolver.resolve(typefaceName);
            this.typeface = ((resolveFontName != null) ? AssetUtils.loadTypeface(resolveFontName) : null);
            if (this.typeface == null) {
                this.typeface = Typeface.create(typefaceName, 0);
            }
        }
        return this.typeface;
    }

    public final AnimationInfo getAnimationInfo() {
        return this.animationInfo;
    }

    public final Hyperlink getHyperlink() {
        return this.hyperlink;
    }

    public final Boolean getBold() {
        return this.isBold;
    }

    public final Float getFloatFontSize() {
        return this.floatFontSize;
    }

    public final String getUnderline() {
        return this.underlineString;
    }

    /**
     * Only non-null fields are written. b and i use "1"/"0", while err, kumimoji and noProof use
     * "true"/"false". For example, isBold TRUE and floatFontSize 1800.7 give b="1" and sz="1800".
     * verticalString, isBidi and floatFontSizeBi are never written.
     */
    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        if (this.altLang != null) {
            hashtable.put("altLang", this.altLang);
        }
        if (this.isBold != null) {
            hashtable.put("b", this.isBold ? "1" : "0");
        }
        if (this.baseLine != null) {
            hashtable.put("baseline", this.baseLine.toString());
        }
        if (this.bmk != null) {
            hashtable.put("bmk", this.bmk);
        }
        // Both caps flags write the one cap key. When both are set, the isCaps branch runs second,
        // so its value is the one kept.
        if (this.isSmallCaps != null) {
            if (this.isSmallCaps) {
                hashtable.put("cap", "small");
            }
            else {
                hashtable.put("cap", "none");
            }
        }
        if (this.isCaps != null) {
            if (this.isCaps) {
                hashtable.put("cap", "all");
            }
            else {
                hashtable.put("cap", "none");
            }
        }
        if (this.dirty != null) {
            hashtable.put("dirty", this.dirty);
        }
        if (this.err != null) {
            hashtable.put("err", this.err ? "true" : "false");
        }
        if (this.isItalic != null) {
            hashtable.put("i", this.isItalic ? "1" : "0");
        }
        if (this.kern != null) {
            hashtable.put("kern", this.kern.toString());
        }
        if (this.kumimoji != null) {
            hashtable.put("kumimoji", this.kumimoji ? "true" : "false");
        }
        if (this.lang != null) {
            hashtable.put("lang", this.lang);
        }
        if (this.noProof != null) {
            hashtable.put("noProof", this.noProof ? "true" : "false");
        }
        if (this.normalizeH != null) {
            hashtable.put("normalizeH", this.normalizeH.toString());
        }
        if (this.smtClean != null) {
            hashtable.put("smtClean", this.smtClean);
        }
        if (this.smtId != null) {
            hashtable.put("smtId", this.smtId.toString());
        }
        if (this.spc != null) {
            hashtable.put("spc", this.spc.toString());
        }
        // The strike key is shared the same way, and the double strike branch runs last.
        if (this.isSingleStrike != null) {
            if (this.isSingleStrike) {
                hashtable.put("strike", "sngStrike");
            }
            else {
                hashtable.put("strike", "noStrike");
            }
        }
        if (this.isDoubleStrike != null) {
            if (this.isDoubleStrike) {
                hashtable.put("strike", "dblStrike");
            }
            else {
                hashtable.put("strike", "noStrike");
            }
        }
        if (this.floatFontSize != null) {
            hashtable.put("sz", String.valueOf(this.floatFontSize.intValue()));
        }
        if (this.underlineString != null) {
            hashtable.put("u", this.underlineString);
        }
        return hashtable;
    }

    /**
     * String callback left empty; the value passed in is not stored.
     */
    @Override
    public final void onStringChanged(String s) {

    }

    /**
     * Returns the non-null child objects in this fixed order. Unset children are skipped, so an
     * empty list means no child elements. hyperlink and fakeHyperLink are never included.
     */
    @Override
    public final List<XPOIStubObject> getChildren2() {
        final List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (this.ln != null) {
            list.add(this.ln);
        }
        if (this.fill != null) {
            list.add(this.fill);
        }
        if (this.effectDag != null) {
            list.add(this.effectDag);
        }
        if (this.effectLst != null) {
            list.add(this.effectLst);
        }
        if (this.uLn != null) {
            list.add(this.uLn);
        }
        if (this.uLnTx != null) {
            list.add(this.uLnTx);
        }
        if (this.uFill != null) {
            list.add(this.uFill);
        }
        if (this.uFillTx != null) {
            list.add(this.uFillTx);
        }
        if (this.latin != null) {
            list.add(this.latin);
        }
        if (this.ea != null) {
            list.add(this.ea);
        }
        if (this.cs != null) {
            list.add(this.cs);
        }
        if (this.extLst != null) {
            list.add(this.extLst);
        }
        if (this.highlight != null) {
            list.add(this.highlight);
        }
        if (this.sym != null) {
            list.add(this.sym);
        }
        if (this.hlinkClick != null) {
            list.add(this.hlinkClick);
        }
        if (this.hlinkMouseOver != null) {
            list.add(this.hlinkMouseOver);
        }
        return list;
    }

    public final TextPropCollection getCStyleCollection() {
        return this.cStyleCollection;
    }

    /**
     * Returns null both when no fill is set and when the fill is of some kind other than solid.
     */
    public final Color getSolidColor() {
        return (this.fill instanceof SolidFill) ? ((SolidFill)this.fill).getColor() : null;
    }

    /**
     * These boolean callbacks store the value as given, so passing null makes the flag unset
     * again.
     */
    @Override
    public final void onBooleanChanged(final Boolean isBold) {
        this.isBold = isBold;
    }

    @Override
    public final void onBooleanChanged2(final Boolean isItalic) {
        this.isItalic = isItalic;
    }

    @Override
    public final void onBooleanChanged3(final Boolean isCaps) {
        this.isCaps = isCaps;
    }

    @Override
    public final void onBooleanChanged4(final Boolean isSmallCaps) {
        this.isSmallCaps = isSmallCaps;
    }

    @Override
    public final void onBooleanChanged5(final Boolean isSingleStrike) {
        this.isSingleStrike = isSingleStrike;
    }

    @Override
    public final void onBooleanChanged6(final Boolean isDoubleStrike) {
        this.isDoubleStrike = isDoubleStrike;
    }

    /** The highlight colour of the run, or null. */
    public final Color getHighlight() {
        return this.highlight;
    }

    public final Fill getFill() {
        return this.fill;
    }

    public final TextBody getTextBody() {
        return this.textBody;
    }

    @Override
    public final void finishElement() {
        super.finishElement();
        // The owning text body, if any, sits three levels up.
        final XPOIStubObject parent3 = this.getParent().getParent().getParent();
        // When the third ancestor is not a TextBody, textBody keeps whatever value it already had.
        if (parent3 instanceof TextBody) {
            this.textBody = (TextBody)parent3;
        }
    }

    public final void setLinkColor(final int linkColor) {
        this.linkColor = linkColor;
    }

    public final void setHyperlink(final Hyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    public final void setFloatFontSize(final Float floatFontSize) {
        this.floatFontSize = floatFontSize;
    }

    public final void setAnimationColor(final Integer color) {
        this.getOrCreateAnimationInfo().color = color;
    }

    /**
     * Creates an HlinkClick on first use, so a run with no link gains one with just this id.
     */
    public final void setHlinkClickId(final String s) {
        if (this.hlinkClick == null) {
            this.hlinkClick = new HlinkClick();
        }
        this.hlinkClick.setId(s);
    }

    /**
     * Only the attribute name and the value s2 are used, and unknown names are ignored. Boolean
     * attributes are matched on exact text: for example b="true" matches neither the "1" nor the
     * "0" branch and leaves isBold unchanged.
     */
    @Override
    protected final void addParsedAttribute(final String name, final String s2, final String s3) {
        if (name.equals("sz")) {
            // Float.parseFloat and the Integer.parseInt calls below throw NumberFormatException on
            // non-numeric text, and it is not caught here.
            this.floatFontSize = Float.parseFloat(s2);
        }
        else if (name.equals("b") && s2.equals("1")) {
            this.isBold = true;
        }
        else if (name.equals("b") && s2.equals("0")) {
            this.isBold = false;
        }
        else if (name.equals("i") && s2.equals("1")) {
            this.isItalic = true;
        }
        else if (name.equals("i") && s2.equals("0")) {
            this.isItalic = false;
        }
        else if (name.equals("u")) {
            this.underlineString = s2;
        }
        else if (name.equals("strike")) {
            // Any value other than sngStrike or dblStrike, such as noStrike, leaves both flags as
            // they were.
            if (s2.equals("sngStrike")) {
                this.isSingleStrike = true;
            }
            else if (s2.equals("dblStrike")) {
                this.isDoubleStrike = true;
            }
        }
        else if (name.equals("baseline")) {
            // For example 30000 sets "super" and -25000 sets "sub", while 0 leaves verticalString
            // unchanged.
            this.baseLine = Integer.parseInt(s2);
            if (this.baseLine > 0) {
                this.verticalString = "super";
            }
            if (this.baseLine < 0) {
                this.verticalString = "sub";
            }
        }
        else if (name.equals("cap")) {
            // cap="none" matches neither branch, so it does not clear an earlier caps flag.
            if (s2.equals("small")) {
                this.isSmallCaps = true;
            }
            else if (s2.equals("all")) {
                this.isCaps = true;
            }
        }
        else if (name.equals("lang")) {
            this.lang = s2;
        }
        else if (name.equals("dirty")) {
            this.dirty = s2;
        }
        else if (name.equals("smtClean")) {
            this.smtClean = s2;
        }
        else if (name.equals("kumimoji")) {
            // Only "1" and "true" count as true; any other text, even "on", stores false rather
            // than leaving the field unset.
            if (s2.equals("1") || s2.equals("true")) {
                this.kumimoji = true;
            }
            else {
                this.kumimoji = false;
            }
        }
        else if (name.equals("altLang")) {
            this.altLang = s2;
        }
        else if (name.equals("kern")) {
            this.kern = Integer.parseInt(s2);
        }
        else if (name.equals("spc")) {
            this.spc = Integer.parseInt(s2);
        }
        else if (name.equals("normalizeH")) {
            if (s2.equals("1") || s2.equals("true")) {
                this.normalizeH = true;
            }
            else {
                this.normalizeH = false;
            }
        }
        else if (name.equals("noProof")) {
            if (s2.equals("1") || s2.equals("true")) {
                this.noProof = true;
            }
            else {
                this.noProof = false;
            }
        }
        else if (name.equals("err")) {
            if (s2.equals("1") || s2.equals("true")) {
                this.err = true;
            }
            else {
                this.err = false;
            }
        }
        else if (name.equals("smtId")) {
            this.smtId = Integer.parseInt(s2);
        }
        else if (name.equals("bmk")) {
            this.bmk = s2;
        }
    }

    public final void setCStyleCollection(final TextPropCollection cStyleCollection) {
        this.cStyleCollection = cStyleCollection;
    }

    /**
     * An existing SolidFill is kept and only recoloured; any other fill kind is replaced by a new
     * SolidFill. A null color removes the fill of any kind.
     */
    public final void setSolidColor(final Color color) {
        if (color != null) {
            if (this.fill == null || !(this.fill instanceof SolidFill)) {
                this.fill = new SolidFill(ElementNames.SOLID_FILL);
            }
            ((SolidFill)this.fill).setColor(color);
        }
        else {
            this.fill = null;
        }
    }

    public final void setFill(final Fill fill) {
        this.fill = fill;
    }

    public final void setHlinkClick(final HlinkClick hlinkClick) {
        this.hlinkClick = hlinkClick;
    }

    // Copies every value that is still unset here from the given properties.
    public final void mergeFrom(final CharacterRunProperties properties) {
        // A null source leaves every field as it is.
        if (properties == null) {
            return;
        }
        // Worked example: this run has bold unset and size 2000, and properties has bold true and
        // size 1800; afterwards bold is true and size stays 2000.
        if (this.isBidi == null && properties.isBidi != null) {
            this.isBidi = properties.isBidi;
        }
        if (this.isBold == null && properties.isBold != null) {
            this.isBold = properties.isBold;
        }
        if (this.baseLine == null && properties.baseLine != null) {
            this.baseLine = properties.baseLine;
        }
        if (this.dirty == null && properties.dirty != null) {
            this.dirty = properties.dirty;
        }
        if (this.floatFontSize == null && properties.floatFontSize != null) {
            this.floatFontSize = properties.floatFontSize;
        }
        if (this.floatFontSizeBi == null && properties.floatFontSizeBi != null) {
            this.floatFontSizeBi = properties.floatFontSizeBi;
        }
        if (this.isBold == null && properties.isBold != null) {
            this.isBold = properties.isBold;
        }
        if (this.isCaps == null && properties.isCaps != null) {
            this.isCaps = properties.isCaps;
        }
        if (this.isDoubleStrike == null && properties.isDoubleStrike != null) {
            this.isDoubleStrike = properties.isDoubleStrike;
        }
        if (this.isItalic == null && properties.isItalic != null) {
            this.isItalic = properties.isItalic;
        }
        if (this.isSingleStrike == null && properties.isSingleStrike != null) {
            this.isSingleStrike = properties.isSingleStrike;
        }
        if (this.isSmallCaps == null && properties.isSmallCaps != null) {
            this.isSmallCaps = properties.isSmallCaps;
        }
        if (this.lang == null && properties.lang != null) {
            this.lang = properties.lang;
        }
        if (this.smtClean == null && properties.smtClean != null) {
            this.smtClean = properties.smtClean;
        }
        if (this.textBody == null && properties.textBody != null) {
            this.textBody = properties.textBody;
        }
        if (this.underlineString == null && properties.underlineString != null) {
            this.underlineString = properties.underlineString;
        }
        if (this.verticalString == null && properties.verticalString != null) {
            this.verticalString = properties.verticalString;
        }
        if (this.kumimoji == null && properties.kumimoji != null) {
            this.kumimoji = properties.kumimoji;
        }
        if (this.altLang == null && properties.altLang != null) {
            this.altLang = properties.altLang;
        }
        if (this.kern == null && properties.kern != null) {
            this.kern = properties.kern;
        }
        if (this.spc == null && properties.spc != null) {
            this.spc = properties.spc;
        }
        if (this.normalizeH == null && properties.normalizeH != null) {
            this.normalizeH = properties.normalizeH;
        }
        if (this.noProof == null && properties.noProof != null) {
            this.noProof = properties.noProof;
        }
        if (this.err == null && properties.err != null) {
            this.err = properties.err;
        }
        if (this.smtId == null && properties.smtId != null) {
            this.smtId = properties.smtId;
        }
        if (this.bmk == null && properties.bmk != null) {
            this.bmk = properties.bmk;
        }
        // Object fields are copied as references, so this run and properties share the same fill,
        // fonts and links after the merge. linkColor, typeface and fakeHyperLink are not merged.
        if (this.fill == null && properties.fill != null) {
            this.fill = properties.fill;
        }
        if (this.highlight == null && properties.highlight != null) {
            this.highlight = properties.highlight;
        }
        if (this.hlinkClick == null && properties.hlinkClick != null) {
            this.hlinkClick = properties.hlinkClick;
        }
        if (this.cs == null && properties.cs != null) {
            this.cs = properties.cs;
        }
        if (this.ea == null && properties.ea != null) {
            this.ea = properties.ea;
        }
        if (this.effectDag == null && properties.effectDag != null) {
            this.effectDag = properties.effectDag;
        }
        if (this.effectLst == null && properties.effectLst != null) {
            this.effectLst = properties.effectLst;
        }
        if (this.extLst == null && properties.extLst != null) {
            this.extLst = properties.extLst;
        }
        if (this.hlinkMouseOver == null && properties.hlinkMouseOver != null) {
            this.hlinkMouseOver = properties.hlinkMouseOver;
        }
        if (this.latin == null && properties.latin != null) {
            this.latin = properties.latin;
        }
        if (this.ln == null && properties.ln != null) {
            this.ln = properties.ln;
        }
        if (this.sym == null && properties.sym != null) {
            this.sym = properties.sym;
        }
        if (this.uFill == null && properties.uFill != null) {
            this.uFill = properties.uFill;
        }
        if (this.uFillTx == null && properties.uFillTx != null) {
            this.uFillTx = properties.uFillTx;
        }
        if (this.uLn == null && properties.uLn != null) {
            this.uLn = properties.uLn;
        }
        if (this.uLnTx == null && properties.uLnTx != null) {
            this.uLnTx = properties.uLnTx;
        }
        if (this.cStyleCollection == null && properties.cStyleCollection != null) {
            this.cStyleCollection = properties.cStyleCollection;
        }
        if (this.hyperlink == null && properties.hyperlink != null) {
            this.hyperlink = properties.hyperlink;
        }
        // Like the fields above, this is taken from properties only when unset here.
        if (this.animationInfo == null && properties.animationInfo != null) {
            // The AnimationInfo is shared, not cloned, so later setAnimation* calls on this run
            // also change the one held by properties.
            this.animationInfo = properties.animationInfo;
        }
    }

    /**
     * An unset bold reads as false; getBold returns the raw nullable value instead.
     */
    public final boolean isBold() {
        if (this.isBold == null) {
            return false;
        }
        return this.isBold;
    }

    /**
     * Children are routed by type or element name. The hlinkClick and Latin checks run on their
     * own, and from the Fill check on only the first matching branch assigns. A later child of the
     * same kind replaces the earlier one, and a child that matches nothing is not stored here.
     */
    @Override
    protected final void addChild2(final XPOIStubObject child) {
        if (ElementNames.HLINK_CLICK.equals(child.getFullName())) {
            this.hlinkClick = (HlinkClick) child;
        }
        if (child instanceof Latin) {
            this.latin = (Latin) child;
        }
        if (child instanceof Fill) {
            this.fill = (Fill)child;
        }
        else if (child instanceof Color) {
            this.highlight = (Color)child;
        }
        else if (ElementNames.CS.equals(child.getFullName())) {
            // The casts that follow a name match throw ClassCastException if an object with that
            // name has another type.
            this.cs = (ComplexScriptFont)child;
        }
        else if (ElementNames.EA.equals(child.getFullName())) {
            this.ea = (EastAsianFont)child;
        }
        else if (ElementNames.EFFECT_DAG.equals(child.getFullName())) {
            this.effectDag = (EffectDag)child;
        }
        else if (child instanceof EffectList) {
            this.effectLst = (EffectList)child;
        }
        else if (ElementNames.EXT_LST.equals(child.getFullName())) {
            this.extLst = (ExtLst)child;
        }
        else if (child instanceof MouseOverHyperlink) {
            this.hlinkMouseOver = (MouseOverHyperlink)child;
        }
        else if (ElementNames.LN.equals(child.getFullName())) {
            this.ln = (Line)child;
        }
        else if (child instanceof SymbolFont) {
            this.sym = (SymbolFont)child;
        }
        else if (child instanceof FillContainer) {
            this.uFill = (FillContainer)child;
        }
        else if (ElementNames.U_FILL_TX.equals(child.getFullName())) {
            this.uFillTx = (UnderlineText)child;
        }
        else if (ElementNames.U_LN.equals(child.getFullName())) {
            this.uLn = (Line)child;
        }
        else if (ElementNames.U_LN_TX.equals(child.getFullName())) {
            this.uLnTx = (UnderlineText)child;
        }
    }

    /**
     * An unset baseline reads as 0, which is the same value as an explicit zero.
     */
    public final int getBaseline() {
        return (this.baseLine == null) ? 0 : this.baseLine;
    }

    public final Boolean getItalic() {
        return this.isItalic;
    }

    /**
     * Prefers the id of hlinkClick, then fakeHyperLink, and gives null when neither is set.
     */
    public final String getHyperlinkId() {
        return (this.hlinkClick != null && this.hlinkClick.getId() != null) ? this.hlinkClick.getId() : ((this.fakeHyperLink != null) ? this.fakeHyperLink : null);
    }

    /**
     * Unlike the baseline attribute, this leaves verticalString unchanged.
     */
    public final void setBaseline(final int baseLine) {
        this.baseLine = baseLine;
    }

    /**
     * Creates the AnimationInfo on first use; this run's own floatFontSize is unchanged.
     */
    public final void setAnimationFontSize(final Float fontSize) {
        this.getOrCreateAnimationInfo().fontSize = fontSize;
    }

    /**
     * Clears the cached typeface so that getTypeface resolves the new name on its next call.
     */
    public final void setLatinTypeface(final String typefaceName) {
        if (this.latin == null) {
            this.latin = new Latin();
        }
        this.latin.setTypeface(typefaceName);
        this.typeface = null;
    }

    /**
     * Reads an unset italic flag as false; getItalic returns the nullable value.
     */
    public final boolean isItalic() {
        if (this.isItalic == null) {
            return false;
        }
        return this.isItalic;
    }

    public final Boolean getCaps() {
        return this.isCaps;
    }

    /**
     * Null when no Hyperlink object has been set, even if hlinkClick holds an id.
     */
    public final String getHyperlinkAddress() {
        return (this.hyperlink != null) ? this.hyperlink.address : null;
    }

    /**
     * Creates the Latin font on first use. Unlike setLatinTypeface, this leaves the cached
     * typeface in place.
     */
    public final void setLatinPitchFamily(final String pitchFamily) {
        if (this.latin == null) {
            this.latin = new Latin();
        }
        this.latin.setPitchFamily(pitchFamily);
    }

    public final boolean isCaps() {
        if (this.isCaps == null) {
            return false;
        }
        return this.isCaps;
    }

    /**
     * The copy is given the result of AnimationInfo.clone instead of the original reference, so
     * later animation setters on one do not go through the shared field of the other.
     */
    @Override
    public Object clone() {
        final CharacterRunProperties characterRunProperties = (CharacterRunProperties)super.clone();
        if (this.animationInfo != null) {
            characterRunProperties.animationInfo = (AnimationInfo)this.animationInfo.clone();
        }
        return characterRunProperties;
    }

    public final Boolean getSmallCaps() {
        return this.isSmallCaps;
    }

    public final String getHlinkClickId() {
        return (this.hlinkClick == null) ? null : this.hlinkClick.getId();
    }

    /**
     * Creates the Latin font on first use, just as the typeface and pitch family setters do.
     */
    public final void setLatinCharset(final String charset) {
        if (this.latin == null) {
            this.latin = new Latin();
        }
        this.latin.setCharset(charset);
    }

    public final boolean isSingleStrike() {
        if (this.isSingleStrike == null) {
            return false;
        }
        return this.isSingleStrike;
    }

    public final Boolean getSingleStrike() {
        return this.isSingleStrike;
    }

    public final String getLatinTypeface() {
        return (this.latin != null) ? this.latin.getTypeface() : null;
    }

    /**
     * Used only when hlinkClick is missing or has no id; see getHyperlinkId.
     */
    public final void setFakeHyperLink(final String fakeHyperLink) {
        this.fakeHyperLink = fakeHyperLink;
    }

    public final boolean isDoubleStrike() {
        if (this.isDoubleStrike == null) {
            return false;
        }
        return this.isDoubleStrike;
    }

    public final Boolean getDoubleStrike() {
        return this.isDoubleStrike;
    }

    public final String getLatinPitchFamily() {
        return (this.latin != null) ? this.latin.getPitchFamily() : null;
    }

    /**
     * A null name clears both the animation font name and typeface. The same name as the current
     * one skips the reload, so calling twice with one name loads the font once. Reading
     * animationInfo directly on the following lines is possible because getOrCreateAnimationInfo
     * has just run.
     */
    public final void setAnimationFontName(final String fontName) {
        if (fontName == null) {
            this.getOrCreateAnimationInfo().fontName = null;
            this.animationInfo.typeface = null;
        }
        else if (!fontName.equals(this.getOrCreateAnimationInfo().fontName)) {
            this.animationInfo.fontName = fontName;
            final String resolveFontName = FontNameResolver.resolve(fontName);
            this.animationInfo.typeface = ((resolveFontName != null) ? AssetUtils.loadTypeface(resolveFontName) : null);
            // If no asset was found, the animation typeface falls back to the platform font. The
            // run's own cached typeface is left as it is.
            if (this.animationInfo.typeface == null) {
                this.animationInfo.typeface = Typeface.create(fontName, 0);
            }
        }
    }

    public final String getLatinCharset() {
        return (this.latin == null) ? null : this.latin.getCharset();
    }

    public final String getVerticalString() {
        return this.verticalString;
    }

    public final String getLang() {
        return this.lang;
    }

    @Override
    public final void onStringChanged4(final String underlineString) {
        this.underlineString = underlineString;
    }

    /**
     * The value is ignored. verticalString changes only through onStringChanged7 or the baseline attribute.
     */
    @Override
    public final void onStringChanged5(final String verticalString) {
    }

    /**
     * Always throws UnsupportedOperationException, whatever text is passed.
     */
    @Override
    public final void onStringChanged6(String parsedText) {
		throw new UnsupportedOperationException();
	}
    
    /**
     * Sets the vertical position directly; baseLine keeps its value, so the two can disagree.
     */
    @Override
    public final void onStringChanged7(final String verticalString) {
        this.verticalString = verticalString;
    }


    /**
     * Creates the AnimationInfo on first use and stores the target as given.
     */
    public final void setAnimationTarget(final String target) {
        this.getOrCreateAnimationInfo().target = target;
    }

    /**
     * Sets only the animation override; isBold is unchanged.
     */
    public final void setAnimationBold(final Boolean bold) {
        this.getOrCreateAnimationInfo().bold = bold;
    }
    
    static {
    	a = 1;
    	b = 2;
    	c = 4;
    	d = 8;
    	e = 16;
    	f = 32;
    	g = 64;
    }
}
