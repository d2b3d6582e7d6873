/*
 * Holds the character (run) formatting of a WordprocessingML document and fills it in four ways:
 * through the parser callbacks onBooleanChangedN and onStringChangedN, through finishElement once
 * the element's children are parsed, through the typed setters, and through read from JSON.
 * Thirteen on/off properties are packed as tri-state flags into two ints, booleanPresence and
 * booleanValues, so each can be true, false or unset (null); the other properties sit in separate
 * nullable fields. write stores every instance field except the three transient ones under fixed
 * JSON keys, and read takes them back under the same keys, so the two methods must keep matching
 * key names and value types.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.Locale;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionRprChange;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

/**
 * Character (run) properties of a WordprocessingML document.
 */
public class XCharacterProperties extends XPOIStubObject implements JsonPersistable {

    /**
     * Pins the class version checked by Java serialization; changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -2714812269209501562L;

    /**
     * Free-form ligature setting, set only by setLigature and read; null until then.
     */
    private String ligature;

    /**
     * Constant for the superscript alignment
     */
    public static final String VERTICAL_ALIGN_SUPERSCRIPT = "superscript".intern();
    /**
     * Constant for the subscript alignment
     */
    public static final String VERTICAL_ALIGN_SUBSCRIPT   = "subscript".intern();
    /**
     * Constant for the baseline alignment
     */
    public static final String VERTICAL_ALIGN_BASELINE    = "baseline".intern();
    /**
     * General auto font color attribute
     */
    public final static String AUTO                       = "auto".intern();

    /** The bits used to store several boolean values within one integer */
    private int booleanValues   = 0;

    /** The bits used to store which of the values is present*/
    private int booleanPresence = 0;

    /**
     * pointer to string with style id
     */
    private String styleId;

    /**
     * underline in string format
     */
    private String stringUnderline;

    /**
     * Parsed from the text passed to onStringChanged2; starts as -0f from initDefaults, while read
     * stores 0f when the JSON key is missing.
     */
    private float floatFontSize;

    /**
     * Counterpart of floatFontSize, parsed in onStringChanged3.
     */
    private float floatFontSizeBi;

    /**
     * Copied in finishElement from the rFonts "ascii" attribute; "" until a value arrives.
     */
    private String stringFontName;

    /**
     * Copied from the rFonts "eastAsia" attribute.
     */
    private String stringFontNameFe;

    /**
     * Copied from the rFonts "hAnsi" attribute.
     */
    private String stringFontNameOther;

    /**
     * Copied from the rFonts "cs" attribute.
     */
    private String stringFontNameBi;

    /**
     * font color in string format
     */
    private String stringFontColor;

    /**
     * Transient, so Java serialization skips it, and write does not emit it either; nothing in
     * this class reads or sets it.
     */
    public transient Object transientObject1;

    /**
     * character spacing
     */
    private Integer spacing;

    /**
     * Nullable Boolean kept apart from the packed flags; null means unset.
     */
    private Boolean bCs;

    /**
     * Raw text of the lang "bidi" attribute, stored next to the localeBidi parsed from it;
     * onStringChanged8 can also replace it without touching localeBidi.
     */
    private String stringBidi;

    /**
     * Set through onStringChanged5; "" until then.
     */
    private String stringHighlightColor;

    /**
     * vertical alignment: superscript, subscript or baseline
     */
    private String stringVerticalAlign;

    /**
     * Although deprecated, it is still set, read and written like the other fields.
     */
    @Deprecated
    private Boolean m_FObj;

    private Boolean m_FOle2;

    private Boolean m_FSpec;

    private Integer m_fcObj;

    /**
     * Holds -1 after construction, so a -1 here means no value has been set or read yet.
     */
    private Integer m_pict;

    private Boolean m_data;

    /**
     * Like position, kerning, numSpacing and numForm, it changes only through its setter or read
     * and stays null otherwise.
     */
    private Integer scale;

    private Integer position;

    private Integer kerning;

    private String numSpacing;

    private String numForm;

    /**
     * Null until the first addStylisticSet; each later call grows the array by exactly one slot.
     */
    private int[] stylisticSets;

    private Boolean contextualAlternates;

    /**
     * Kept as an opaque object and passed back to writeObject unchanged; this class never looks
     * inside any of the rto fields.
     */
    private XWPFRoundtripObject rtoTextFill;

    private XWPFRoundtripObject rtoTextOutline;

    private XWPFRoundtripObject rtoShadow;

    private XWPFRoundtripObject rtoGlow;

    private XWPFRoundtripObject rtoReflection;

    private XWPFRoundtripObject rtoProps3D;

    /**
     * Held as Short in memory but written and read as an integer in JSON.
     */
    private Short lidFe;

    private Short lidBi;

    private Short lidDefault;

    /**
     * Comes from the lang "val" attribute in finishElement, or from the three locale keys in read.
     */
    private Locale locale;

    /**
     * Parsed in finishElement from the same text kept in stringBidi.
     */
    private Locale localeBidi;

    /**
     * Parsed from the lang "eastAsia" attribute.
     */
    private Locale localeEastAsia;

    /**
     * the font hint
     */
    private String stringFontTypeHint;

    /**
     * insertion revision tag
     */
    private Revision insRevision;

    /**
     * deletion revision tag
     */
    private Revision delRevision;

    /**
     * (property)change revision tag
     */
    private RevisionRprChange propRevision;

    /**
     * move to revision tag
     */
    private Revision moveToRevision;

    /**
     * move from revision tag
     */
    private Revision moveFromRevision;

    /**
     * Public flags separate from the packed tri-state bits; in this class only read and write
     * touch them and the other public fields below.
     */
    public boolean italic;

    public boolean bold;

    public boolean underlined;

    public boolean strikedThru;

    private Boolean iCs;

    /**
     * Set from the last child element that is a Shading, or by setShading.
     */
    private Shading shading;

    /**
     * Both are transient and excluded from write as well as from Java serialization.
     */
    public transient Object transientObject2;
    public transient Object transientObject3;

    public String typefaceFontName;
    /**
     * Becomes 0f when read finds no value for its key.
     */
    public float effectiveFontSize;
    public int   color;
    public int   bgColor;

    /**
     * compared against the subscript and superscript constants
     */
    public String verticalAlign;

    /**
     * Starts with the defaults from initDefaults: empty strings, -0f font sizes, null spacing and
     * m_pict -1.
     */
    public XCharacterProperties() {
        initDefaults();
    }

    /**
     * Java runs field initializers and initDefaults only after super(parser) returns, so the flag
     * ints and the fields initDefaults assigns end up with their defaults whatever the superclass
     * constructor did to them.
     */
    public XCharacterProperties(XmlPullParser parser) {
        super(parser);
        initDefaults();
    }

    /**
     * Read a Boolean value from the bit field
     *
     * @param bitToGet one of the ORED bits in the bit field
     * @return either <i>null</i> (value is not set), true or false (if set)
     */
    private final Boolean getTriStateFlag(int bitToGet) {
        // A cleared presence bit means unset, and the value bit is then ignored.
        if ((booleanPresence & bitToGet) == 0) {
            return null;
        }
        // With booleanPresence 0x05 and booleanValues 0x01, bit 0x01 yields TRUE, bit 0x04 yields
        // FALSE and bit 0x02 yields null.
        return (booleanValues & bitToGet) != 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Writes a value into the Tri-state booleain bit field
     *
     * @param bitToSet one of the ORed bits in the bit field
     * @param value either <i>null</i> or true or false
     */
    private final void setTriStateFlag(int bitToSet, Boolean value) {
        // Any non-null value marks the bit as present; the value bit then copies the Boolean.
        if (value != null) {
            booleanPresence |= bitToSet; // set flag of presence true
            if (value) {
                booleanValues |= bitToSet;
            }
            else {
                booleanValues &= ~bitToSet;
            }
        }
        else {
            // Null clears both bits, so a value bit never outlives its presence bit; isFlagSet
            // then returns false and getTriStateFlag returns null.
            booleanPresence &= ~bitToSet;
            booleanValues &= ~bitToSet;
        }
    }

    /**
     * Finds out if a certain bit is set to true (in the boolean presence AND in the boolean values)
     *
     * @param bitToCheck one of the ORed bits of the bit field
     * @return true if both bits are set to true
     */
    private final boolean isFlagSet(int bitToCheck) {
        // boolean must be present AND it should be true
        return (booleanPresence & bitToCheck) != 0 && (booleanValues & bitToCheck) != 0;
    }

    /**
     * Initializes all variables
     */
    private void initDefaults() {
        // Unset text properties hold "" rather than null; normalizeProperties treats null and ""
        // the same.
        styleId = "";
        stringUnderline = "";
        // Negative zero compares equal to 0f with ==, so a comparison against 0 cannot distinguish
        // the default from an explicit zero size.
        floatFontSize = -0f;
        floatFontSizeBi = -0f;
        stringFontName = "";
        stringFontNameFe = "";
        stringFontNameOther = "";
        stringFontNameBi = "";
        stringFontColor = "";
        stringHighlightColor = "";
        stringVerticalAlign = "";
        // Stays null unless a spacing child, setSpacing or read supplies a value.
        spacing = null;
        stringBidi = "";
        // Marks m_pict as never set, as opposed to null, which read or setM_pict can store.
        m_pict = -1;
    }

    /**
     * Makes a shallow copy of these properties.
     */
    public final XCharacterProperties cloneProperties() {
        try {
            // Delegates to the superclass clone; the cast holds because the clone has this
            // object's runtime class.
            XCharacterProperties n = (XCharacterProperties) super.clone();
            return n;
        }
        catch (CloneNotSupportedException e) {
            // The checked exception becomes an unchecked one, with the original kept as its cause.
            throw new IllegalArgumentException("Whoops. XCharacterProperties is not cloneable", e);
        }
    }

    @Override
    public final void finishElement () {
        // Finishes the superclass's handling of the element before the child elements are
        // examined.
        super.finishElement();
        // The font names come from the rFonts child, under the attributes the writer uses, the
        // character spacing from spacing, the languages from lang and the shading from the shd child.
        if (children != null) {
            // Children are visited in order, so when two children share a local name the later
            // one's attributes win.
            for (XPOIStubObject child : children) {
                if ("rFonts".equals(child.getLocalName())) {
                    // Each attribute is copied only when present, so an rFonts with only "ascii"
                    // leaves the other three names as they were.
                    if (child.getAttribute("ascii") != null) {
                        stringFontName = child.getAttribute("ascii");
                    }
                    if (child.getAttribute("eastAsia") != null) {
                        stringFontNameFe = child.getAttribute("eastAsia");
                    }
                    if (child.getAttribute("hAnsi") != null) {
                        stringFontNameOther = child.getAttribute("hAnsi");
                    }
                    if (child.getAttribute("cs") != null) {
                        stringFontNameBi = child.getAttribute("cs");
                    }
                } else if ("spacing".equals(child.getLocalName())) {
                    String val = child.getAttribute("val");
                    if (val != null) {
                        // Integer.valueOf takes signed whole numbers such as "-20" and throws
                        // NumberFormatException for text like "1.5", which aborts finishElement.
                        spacing = Integer.valueOf(val);
                    }
                } else if ("lang".equals(child.getLocalName())) {
                    // language tags ("en-US"): the run's text, its East Asian text and its right-to-left text
                    if (child.getAttribute("val") != null) {
                        // Locale.forLanguageTag turns a tag such as "en-US" into the locale en_US.
                        locale = Locale.forLanguageTag(child.getAttribute("val"));
                    }
                    if (child.getAttribute("eastAsia") != null) {
                        localeEastAsia = Locale.forLanguageTag(child.getAttribute("eastAsia"));
                    }
                    if (child.getAttribute("bidi") != null) {
                        // The raw text is kept as well, so stringBidi and localeBidi agree after
                        // parsing.
                        stringBidi = child.getAttribute("bidi");
                        localeBidi = Locale.forLanguageTag(stringBidi);
                    }
                } else if (child instanceof Shading) {
                    // Selected by type rather than by local name, unlike the other children.
                    shading = (Shading) child;
                }
            }
        }
        // Runs only after every child has been copied out into fields.
        reset();
    }

    /**
     * Fills in the default font color and underline and marks all tri-state flags as present.
     */
    public final void normalizeProperties() {
        // A missing or empty color becomes "000000".
        if ((stringFontColor == null) || stringFontColor.equals("")) {
            stringFontColor = "000000";
        }

        if ((stringUnderline == null) || stringUnderline.equals("")) {
            // A missing or empty underline becomes "none".
            stringUnderline = "none";
        }

        // -1 sets all 32 presence bits, so every getBitN now returns non-null; for example, an
        // unset getBit8 turns from null to FALSE because its value bit is still 0.
        booleanPresence = -1; // all tri-state flags count as present
    }

    /**
     * Each isBitNSet returns true only when the flag is both present and true, while each getBitN
     * keeps the three states apart (null when unset).
     */
    public final boolean isBit1Set() {
        return isFlagSet(0x01);
    }

    public final Boolean getBit1() {
        return getTriStateFlag(0x01);
    }

    /**
     * Only this setter writes bit 0x02; none of the onBooleanChanged callbacks maps to it.
     */
    public final void setBit2(Boolean value) {
        setTriStateFlag(0x02, value);
    }

    public final Boolean getBit2() {
        return getTriStateFlag(0x02);
    }

    public final boolean isBit4Set() {
        return isFlagSet(0x04);
    }

    public final Boolean getBit4() {
        return getTriStateFlag(0x04);
    }

    public final boolean isBit8Set() {
        return isFlagSet(0x08);
    }

    public final Boolean getBit8() {
        return getTriStateFlag(0x08);
    }

    public final boolean isBit16Set() {
        return isFlagSet(0x010);
    }

    public final Boolean getBit16() {
        return getTriStateFlag(0x010);
    }

    public final boolean isBit32Set() {
        return isFlagSet(0x020);
    }

    public final Boolean getBit32() {
        return getTriStateFlag(0x020);
    }

    public final boolean isBit64Set() {
        return isFlagSet(0x040);
    }

    public final Boolean getBit64() {
        return getTriStateFlag(0x040);
    }

    public final boolean isBit128Set() {
        return isFlagSet(0x080);
    }

    public final Boolean getBit128() {
        return getTriStateFlag(0x080);
    }

    public final boolean isBit256Set() {
        return isFlagSet(0x0100);
    }

    public final Boolean getBit256() {
        return getTriStateFlag(0x0100);
    }

    public final boolean isBit512Set() {
        return isFlagSet(0x0200);
    }

    public final Boolean getBit512() {
        return getTriStateFlag(0x0200);
    }

    public final boolean isBit1024Set() {
        return isFlagSet(0x0400);
    }

    public final Boolean getBit1024() {
        return getTriStateFlag(0x0400);
    }

    public final boolean isBit2048Set() {
        return isFlagSet(0x0800);
    }

    public final Boolean getBit2048() {
        return getTriStateFlag(0x0800);
    }

    /**
     * Reads bit 0x01000, which onBooleanChanged12 writes.
     */
    public final boolean isBit4096Set() {
        return isFlagSet(0x01000);
    }

    /**
     * "" until onStringChanged4 runs, or "none" after normalizeProperties.
     */
    public final String getStringUnderline() {
        return stringUnderline;
    }

    public final void setFloatFontSize(float f) {
        floatFontSize = f;
    }

    public final float getFloatFontSize() {
        return floatFontSize;
    }

    public final void setFloatFontSizeBi(float f) {
        floatFontSizeBi = f;
    }

    public final float getFloatFontSizeBi() {
        return floatFontSizeBi;
    }

    /**
     * Holds the interned text from onStringChanged6, or "000000" after normalizeProperties when
     * none was given.
     */
    public final String getStringFontColor() {
        return stringFontColor;
    }

    /**
     * A later finishElement replaces this value only when its rFonts child carries an "ascii"
     * attribute.
     */
    public final void setStringFontName(String stringFontName) {
        this.stringFontName = stringFontName;
    }

    public final String getStringFontName() {
        return stringFontName;
    }

    public final void setStringFontNameFe(String stringFontNameFe) {
        this.stringFontNameFe = stringFontNameFe;
    }

    public final String getStringFontNameFe() {
        return stringFontNameFe;
    }

    public final void setStringFontNameOther(String stringFontNameOther) {
        this.stringFontNameOther = stringFontNameOther;
    }

    public final String getStringFontNameOther() {
        return stringFontNameOther;
    }

    public final void setStringFontNameBi(String stringFontNameBi) {
        this.stringFontNameBi = stringFontNameBi;
    }

    public final String getStringFontNameBi() {
        return stringFontNameBi;
    }

    /**
     * Set through onStringChanged; "" by default.
     */
    public final String getStyleId() {
        return styleId;
    }

    /**
     * Reads the public verticalAlign field, not stringVerticalAlign, which setSubscript writes.
     * The match ignores case, so "SubScript" counts, and null or "" gives false.
     */
    public final boolean isSubscript() {
        if ((verticalAlign == null) || (verticalAlign.length() == 0)) {
            return false;
        }
        return VERTICAL_ALIGN_SUBSCRIPT.equalsIgnoreCase(verticalAlign);
    }

    /**
     * Uses the same rules as isSubscript, checking verticalAlign against "superscript".
     */
    public final boolean isSuperscript() {
        if ((verticalAlign == null) || (verticalAlign.length() == 0)) {
            return false;
        }
        return (VERTICAL_ALIGN_SUPERSCRIPT.equalsIgnoreCase(verticalAlign));
    }

    /**
     * Holds "" initially, one of the constants after setSubscript, setSuperscript or
     * setVerticalAlignFromFlags, and any text after onStringChanged7.
     */
    public final String getStringVerticalAlign() {
        return stringVerticalAlign;
    }

    /**
     * Sets the vertical alignment to subscript when true, else to baseline.
     */
    public final void setSubscript(Boolean subscript) {
        // Null counts as false; setSubscript(false) therefore also replaces an existing
        // superscript with baseline.
        if (subscript != null && subscript) {
            this.stringVerticalAlign = VERTICAL_ALIGN_SUBSCRIPT;
        }
        else {
            this.stringVerticalAlign = VERTICAL_ALIGN_BASELINE;
        }
    }

    /**
     * Sets the vertical alignment to superscript when true, else to baseline.
     */
    public final void setSuperscript(Boolean superscript) {
        // Null counts as false; setSuperscript(false) therefore also replaces an existing
        // subscript with baseline.
        if (superscript != null && superscript) {
            this.stringVerticalAlign = VERTICAL_ALIGN_SUPERSCRIPT;
        }
        else {
            this.stringVerticalAlign = VERTICAL_ALIGN_BASELINE;
        }
    }

    public final void setSpacing(Integer spacing) {
        this.spacing = spacing;
    }

    public final Integer getSpacing() {
        return spacing;
    }

    public final void setBCs(Boolean bCs) {
        this.bCs = bCs;
    }

    public final Boolean getBCs() {
        return bCs;
    }

    public final void setICs(Boolean iCs) {
        this.iCs = iCs;
    }

    public final Boolean getICs() {
        return iCs;
    }

    public final String getStringHighlightColor() {
        return stringHighlightColor;
    }

    public final void setM_FSpec(Boolean m_FSpec) {
        this.m_FSpec = m_FSpec;
    }

    public final Boolean getM_FSpec() {
        return m_FSpec;
    }

    public final void setM_FObj(Boolean m_FObj) {
        this.m_FObj = m_FObj;
    }

    public final Boolean getM_FObj() {
        return m_FObj;
    }

    public final void setM_FOle2(Boolean m_FOle2) {
        this.m_FOle2 = m_FOle2;
    }

    public final Boolean getM_FOle2() {
        return m_FOle2;
    }

    public final void setM_fcObj(Integer m_fcObj) {
        this.m_fcObj = m_fcObj;
    }

    public final Integer getM_fcObj() {
        return m_fcObj;
    }

    /**
     * Null is accepted and replaces the -1 default; write then emits null.
     */
    public final void setM_pict(Integer pict) {
        this.m_pict = pict;
    }

    public final Integer getM_pict() {
        return m_pict;
    }

    public final void setM_data(Boolean m_data) {
        this.m_data = m_data;
    }

    public final Boolean getM_data() {
        return m_data;
    }

    public final Integer getScale() {
        return scale;
    }

    public final void setScale(Integer scale) {
        this.scale = scale;
    }

    public final Integer getPosition() {
        return position;
    }

    public final void setPosition(Integer position) {
        this.position = position;
    }

    public final void setKerning(Integer kerning) {
        this.kerning = kerning;
    }

    public final Integer getKerning() {
        return kerning;
    }

    public final void setLigature(String ligature) {
        this.ligature = ligature;
    }

    public final String getLigature() {
        return ligature;
    }

    public final void setNumSpacing(String numSpacing) {
        this.numSpacing = numSpacing;
    }

    public final String getNumSpacing() {
        return numSpacing;
    }

    public final void setNumForm(String numForm) {
        this.numForm = numForm;
    }

    public final String getNumForm() {
        return numForm;
    }

    /**
     * Each call copies into a new array one slot longer, keeping insertion order and duplicates:
     * adding 5 to [3] gives [3, 5], and adding 3 again gives [3, 5, 3].
     */
    public final void addStylisticSet(int stylisticSet) {
        if (stylisticSets == null) {
            stylisticSets = new int[1];
            stylisticSets[0] = stylisticSet;
        }
        else {
            int[] a = new int[stylisticSets.length + 1];
            System.arraycopy(stylisticSets, 0, a, 0, stylisticSets.length);
            a[a.length - 1] = stylisticSet;
            stylisticSets = a;
        }
    }

    /**
     * Returns the field itself, so changes the caller makes to the array show up here; null before
     * any addStylisticSet.
     */
    public final int[] getStylisticSets() {
        return stylisticSets;
    }

    public final void setContextualAlternates(Boolean contextualAlternates) {
        this.contextualAlternates = contextualAlternates;
    }

    public final Boolean getContextualAlternates() {
        return this.contextualAlternates;
    }

    /**
     * round-tripped text fill
     */
    public final void setRtoTextFill(XWPFRoundtripObject textFill) {
        rtoTextFill = textFill;
    }

    public final XWPFRoundtripObject getRtoTextFill() {
        return rtoTextFill;
    }

    /**
     * round-tripped text outline
     */
    public final void setRtoTextOutline(XWPFRoundtripObject textOutline) {
        this.rtoTextOutline = textOutline;
    }

    public final XWPFRoundtripObject getRtoTextOutline() {
        return this.rtoTextOutline;
    }

    /**
     * round-tripped shadow
     */
    public final void setRtoShadow(XWPFRoundtripObject shadow) {
        this.rtoShadow = shadow;
    }

    public final XWPFRoundtripObject getRtoShadow() {
        return rtoShadow;
    }

    /**
     * round-tripped glow
     */
    public final void setRtoGlow(XWPFRoundtripObject glow) {
        this.rtoGlow = glow;
    }

    public final XWPFRoundtripObject getRtoGlow() {
        return rtoGlow;
    }

    /**
     * round-tripped reflection
     */
    public final void setRtoReflection(XWPFRoundtripObject reflection) {
        this.rtoReflection = reflection;
    }

    public final XWPFRoundtripObject getRtoReflection() {
        return rtoReflection;
    }

    /**
     * round-tripped 3D properties
     */
    public final void setRtoProps3D(XWPFRoundtripObject rto3D) {
        this.rtoProps3D = rto3D;
    }

    public final XWPFRoundtripObject getRtoProps3D() {
        return rtoProps3D;
    }

    /**
     * Values outside the short range never reach this field through read, because read keeps only
     * the low 16 bits.
     */
    public final void setLidFe(Short lidFe) {
        this.lidFe = lidFe;
    }

    public final Short getLidFe() {
        return lidFe;
    }

    public final void setLidBi(Short lidBi) {
        this.lidBi = lidBi;
    }

    public final Short getLidBi() {
        return lidBi;
    }

    public final void setLidDefault(Short lidDefault) {
        this.lidDefault = lidDefault;
    }

    public final Short getLidDefault() {
        return lidDefault;
    }

    /**
     * write splits this locale into language, country and variant keys, and read rebuilds it only
     * when the language key is present.
     */
    public final void setLocale(Locale locale) {
        this.locale = locale;
    }

    public final Locale getLocale() {
        return locale;
    }

    public final void setLocaleBidi(Locale localeBidi) {
        this.localeBidi = localeBidi;
    }

    public final Locale getLocaleBidi() {
        return localeBidi;
    }

    public final void setLocaleEastAsia(Locale localeEastAsia) {
        this.localeEastAsia = localeEastAsia;
    }

    public final Locale getLocaleEastAsia() {
        return localeEastAsia;
    }

    public final void setStringFontTypeHint(String stringFontTypeHint) {
        this.stringFontTypeHint = stringFontTypeHint;
    }

    public final String getStringFontTypeHint() {
        return stringFontTypeHint;
    }

    /**
     * insertion revision tag
     */
    public final void setInsRevision(Revision insRevision) {
        // The revision fields are stored as given, and write hands each one to writeObject, null
        // included.
        this.insRevision = insRevision;
    }

    public final Revision getInsRevision() {
        return insRevision;
    }

    /**
     * deletion revision tag
     */
    public final void setDelRevision(Revision delRevision) {
        this.delRevision = delRevision;
    }

    public final Revision getDelRevision() {
        return delRevision;
    }

    /**
     * (property)change revision tag
     */
    public final void setPropRevision(RevisionRprChange propRevision) {
        this.propRevision = propRevision;
    }

    public final RevisionRprChange getPropRevision() {
        return propRevision;
    }

    /**
     * move to revision tag
     */
    public final void setMoveToRevision(Revision moveToRevision) {
        this.moveToRevision = moveToRevision;
    }

    public final Revision getMoveToRevision() {
        return moveToRevision;
    }

    /**
     * move from revision tag
     */
    public final void setMoveFromRevision(Revision moveFromRevision) {
        this.moveFromRevision = moveFromRevision;
    }

    public final Revision getMoveFromRevision() {
        return moveFromRevision;
    }

    /**
     * Replaces any shading that finishElement took from a child.
     */
    public final void setShading(Shading shading) {
        this.shading = shading;
    }

    public final Shading getShading() {
        return shading;
    }

    /**
     * Splits on "_" at most twice, so the variant keeps any further underscores: "ja_JP_JP" gives
     * (ja, JP, JP), "de_DE_X_Y" gives variant "X_Y", and "en" gives (en, "", "").
     */
    private static Locale parseLocale(String s) {
        String[] parts = s.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException {
        // Reads every field under the same key that write uses for it.
        this.color               = reader.readInteger("color");
        this.bgColor             = reader.readInteger("bgColor");
        this.bold                = reader.readBoolean("bold");
        this.italic              = reader.readBoolean("italic");
        this.typefaceFontName    = reader.readString("typefaceFontName");
        Double fontsize          = reader.readDouble("effectiveFontSize");
        // A missing key yields 0f.
        this.effectiveFontSize   = fontsize != null ? fontsize.floatValue() : 0f;
        this.underlined          = reader.readBoolean("underlined");
        this.strikedThru         = reader.readBoolean("strikedThru");
        this.verticalAlign       = reader.readString("verticalAlign");

        this.styleId               = reader.readString("styleId");
        this.stringUnderline       = reader.readString("stringUnderline");
        Double floatFontSize       = reader.readDouble("floatFontSize");
        // A missing size yields 0f here, not the -0f set by initDefaults.
        this.floatFontSize         = floatFontSize != null ? floatFontSize.floatValue() : 0f;
        Double floatFontSizeBi     = reader.readDouble("floatFontSizeBi");
        this.floatFontSizeBi       = floatFontSizeBi != null ? floatFontSizeBi.floatValue() : 0f;
        this.stringFontName        = reader.readString("stringFontName");
        this.stringFontNameFe      = reader.readString("stringFontNameFe");
        this.stringFontNameOther   = reader.readString("stringFontNameOther");
        this.stringFontNameBi      = reader.readString("stringFontNameBi");
        this.stringFontColor       = reader.readString("stringFontColor");

        // Special booleans stored as integer bitmaps
        this.booleanValues   = reader.readInteger("booleanValues");
        // Both ints are restored as raw bits, so the tri-state flags come back exactly as written,
        // including the all-present -1 from normalizeProperties.
        this.booleanPresence = reader.readInteger("booleanPresence");

        this.stringVerticalAlign     = reader.readString("stringVerticalAlign");
        this.stringHighlightColor = reader.readString("stringHighlightColor");
        this.spacing              = reader.readInteger("spacing");
        // A stored object of any other type makes this cast throw ClassCastException.
        this.shading              = (Shading) reader.readObject("shading");
        this.stringBidi           = reader.readString("stringBidi");

        this.m_FObj  = reader.readBoolean("m_FObj");
        this.m_FOle2 = reader.readBoolean("m_FOle2");
        this.m_FSpec = reader.readBoolean("m_FSpec");
        this.m_fcObj = reader.readInteger("m_fcObj");
        // Replaces the -1 default with whatever was written, possibly null.
        this.m_pict  = reader.readInteger("m_pict");
        this.m_data  = reader.readBoolean("m_data");

        this.scale           = reader.readInteger("scale");
        this.position        = reader.readInteger("position");
        this.kerning         = reader.readInteger("kerning");
        this.ligature        = reader.readString("ligature");
        this.numSpacing      = reader.readString("numSpacing");
        this.numForm         = reader.readString("numForm");
        // Replaces the whole array rather than appending to it.
        this.stylisticSets   = reader.readIntArray("stylisticSets");
        this.contextualAlternates = reader.readBoolean("contextualAlternates");
        this.rtoTextFill       = (XWPFRoundtripObject) reader.readObject("rtoTextFill");
        this.rtoTextOutline    = (XWPFRoundtripObject) reader.readObject("rtoTextOutline");
        this.rtoShadow         = (XWPFRoundtripObject) reader.readObject("rtoShadow");
        this.rtoGlow           = (XWPFRoundtripObject) reader.readObject("rtoGlow");
        this.rtoReflection     = (XWPFRoundtripObject) reader.readObject("rtoReflection");
        this.rtoProps3D        = (XWPFRoundtripObject) reader.readObject("rtoProps3D");

        // language ids are stored as integers
        Integer lidFe      = reader.readInteger("lidFe");
        Integer lidBi      = reader.readInteger("lidBi");
        Integer lidDefault = reader.readInteger("lidDefault");
        // shortValue keeps the low 16 bits: 1033 stays 1033, while 70000 becomes 4464. Absent keys
        // leave the field unchanged.
        if (lidFe != null) {
            this.lidFe = lidFe.shortValue();
        }
        if (lidBi != null) {
            this.lidBi = lidBi.shortValue();
        }
        if (lidDefault != null) {
            this.lidDefault = lidDefault.shortValue();
        }

        this.bCs = reader.readBoolean("bCs");
        this.iCs = reader.readBoolean("iCs");

        String localestr   = reader.readString("locale");
        String localestr_c = reader.readString("locale_country");
        String localestr_v = reader.readString("locale_variant");
        // write emits all three parts together, with "" for an absent country or variant, and the
        // Locale constructor rejects null arguments, so these three keys must stay paired.
        if (localestr != null) {
            this.locale = new Locale(localestr, localestr_c, localestr_v);
        }

        String localeBidstr = reader.readString("localeBidi");
        if (localeBidstr != null) {
            // Parses the Locale.toString form written by write, for example "ar_EG".
            this.localeBidi = parseLocale(localeBidstr);
        }

        String stringLocaleEastAsia = reader.readString("localeEastAsia");
        if (stringLocaleEastAsia != null) {
            this.localeEastAsia = parseLocale(stringLocaleEastAsia);
        }

        this.stringFontTypeHint   = reader.readString("stringFontTypeHint");

        // Each revision is cast to the type its setter takes.
        this.insRevision          = (Revision) reader.readObject("insRevision");
        this.delRevision          = (Revision) reader.readObject("delRevision");
        this.propRevision         = (RevisionRprChange) reader.readObject("propRevision");
        this.moveToRevision       = (Revision) reader.readObject("moveToRevision");
        this.moveFromRevision     = (Revision) reader.readObject("moveFromRevision");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException {
        // Key names and value types here must match read one for one.
        writer.writeInteger(this.color, "color");
        writer.writeInteger(this.bgColor, "bgColor");
        writer.writeBoolean(this.bold, "bold");
        writer.writeBoolean(this.italic, "italic");
        writer.writeString(this.typefaceFontName, "typefaceFontName");
        // Widening float to double is exact, so the floatValue call in read restores the same
        // size.
        writer.writeDouble(Double.valueOf(this.effectiveFontSize), "effectiveFontSize");
        writer.writeBoolean(this.underlined, "underlined");
        writer.writeBoolean(this.strikedThru, "strikedThru");
        writer.writeString(this.verticalAlign, "verticalAlign");

        writer.writeString(this.styleId, "styleId");
        writer.writeString(this.stringUnderline, "stringUnderline");
        writer.writeDouble(Double.valueOf(this.floatFontSize), "floatFontSize");
        writer.writeDouble(Double.valueOf(this.floatFontSizeBi), "floatFontSizeBi");
        writer.writeString(this.stringFontName, "stringFontName");
        writer.writeString(this.stringFontNameFe, "stringFontNameFe");
        writer.writeString(this.stringFontNameOther, "stringFontNameOther");
        writer.writeString(this.stringFontNameBi, "stringFontNameBi");
        writer.writeString(this.stringFontColor, "stringFontColor");
        // The tri-state bits are written as raw ints; read restores them unchanged.
        writer.writeInteger(this.booleanValues, "booleanValues");
        writer.writeInteger(this.booleanPresence, "booleanPresence");

        writer.writeString(this.stringVerticalAlign, "stringVerticalAlign");
        writer.writeString(this.stringHighlightColor, "stringHighlightColor");
        writer.writeInteger(this.spacing, "spacing");
        writer.writeObject(this.shading, "shading");
        writer.writeString(this.stringBidi, "stringBidi");
        writer.writeBoolean(this.m_FObj, "m_FObj");
        writer.writeBoolean(this.m_FOle2, "m_FOle2");
        writer.writeBoolean(this.m_FSpec, "m_FSpec");
        writer.writeInteger(this.m_fcObj, "m_fcObj");
        writer.writeInteger(this.m_pict, "m_pict");
        writer.writeBoolean(this.m_data, "m_data");
        writer.writeInteger(this.scale, "scale");
        writer.writeInteger(this.position, "position");
        writer.writeInteger(this.kerning, "kerning");
        writer.writeString(this.ligature, "ligature");
        writer.writeString(this.numSpacing, "numSpacing");
        writer.writeString(this.numForm, "numForm");
        writer.writeInts(this.stylisticSets, "stylisticSets");

        writer.writeBoolean(this.contextualAlternates, "contextualAlternates");
        writer.writeObject(this.rtoTextFill, "rtoTextFill");
        writer.writeObject(this.rtoTextOutline, "rtoTextOutline");
        writer.writeObject(this.rtoShadow, "rtoShadow");
        writer.writeObject(this.rtoGlow, "rtoGlow");
        writer.writeObject(this.rtoReflection, "rtoReflection");
        writer.writeObject(this.rtoProps3D, "rtoProps3D");

        // language ids are stored as shorts but written as integers
        writer.writeInteger(this.lidFe == null ? null : lidFe.intValue(), "lidFe");
        writer.writeInteger(this.lidBi == null ? null : lidBi.intValue(), "lidBi");
        writer.writeInteger(this.lidDefault == null ? null : lidDefault.intValue(), "lidDefault");

        writer.writeBoolean(this.bCs, "bCs");
        writer.writeBoolean(this.iCs, "iCs");
        // A null locale writes null for all three keys, so read leaves locale unset.
        writer.writeString(this.locale == null ? null : this.locale.getLanguage() , "locale");
        writer.writeString(this.locale == null ? null : this.locale.getCountry() , "locale_country");
        writer.writeString(this.locale == null ? null : this.locale.getVariant() , "locale_variant");
        // Written in Locale.toString form, such as "en_US", which parseLocale splits back.
        writer.writeString(this.localeBidi == null ? null : this.localeBidi.toString() , "localeBidi");
        writer.writeString(this.localeEastAsia == null ? null : this.localeEastAsia.toString() , "localeEastAsia");
        writer.writeString(this.stringFontTypeHint, "stringFontTypeHint");

        writer.writeObject(this.insRevision,        "insRevision");
        writer.writeObject(this.delRevision,        "delRevision");
        writer.writeObject(this.propRevision,       "propRevision");
        writer.writeObject(this.moveToRevision,     "moveToRevision");
        writer.writeObject(this.moveFromRevision,   "moveFromRevision");
    }

    @Override
    public final void onBooleanChanged(Boolean value) {
        // The callbacks map to bits out of step with their numbers: onBooleanChanged2 writes 0x04
        // and onBooleanChanged12 writes 0x01000, so bit 0x02 is skipped.
        setTriStateFlag(0x01, value);
    }
    @Override
    public final void onBooleanChanged2(Boolean value) {
        setTriStateFlag(0x04, value);
    }
    @Override
    public final void onBooleanChanged3(Boolean value) {
        setTriStateFlag(0x08, value);
    }
    @Override
    public final void onBooleanChanged4(Boolean value) {
        setTriStateFlag(0x010, value);
    }
    @Override
    public final void onBooleanChanged5(Boolean value) {
        setTriStateFlag(0x020, value);
    }
    @Override
    public final void onBooleanChanged6(Boolean value) {
        setTriStateFlag(0x040, value);
    }
    @Override
    public final void onBooleanChanged7(Boolean value) {
        setTriStateFlag(0x080, value);
    }
    @Override
    public final void onStringChanged(String s) {
        // Sets the value that getStyleId returns.
        this.styleId = s;
    }
    @Override
    public final void onBooleanChanged8(Boolean value) {
        setTriStateFlag(0x0100, value);
    }
    @Override
    public final void onStringChanged2(String s) {
        // Float.parseFloat turns "12.5" into 12.5f; null throws NullPointerException and
        // non-numeric text throws NumberFormatException, leaving the size unchanged.
        floatFontSize = Float.parseFloat(s);
    }
    @Override
    public final void onBooleanChanged9(Boolean value) {
        setTriStateFlag(0x0200, value);
    }
    @Override
    public final void onStringChanged3(String s) {
        // Parses with the same rules as onStringChanged2.
        floatFontSizeBi = Float.parseFloat(s);
    }
    @Override
    public final void onBooleanChanged10(Boolean value) {
        setTriStateFlag(0x0400, value);
    }
    @Override
    public final void onStringChanged4(String s) {
        stringUnderline = s;
    }
    @Override
    public final void onBooleanChanged11(Boolean value) {
        setTriStateFlag(0x0800, value);
    }
    @Override
    public final void onStringChanged5(String s) {
        stringHighlightColor = s;
    }
    @Override
    public final void onBooleanChanged12(Boolean value) {
        setTriStateFlag(0x01000, value);
    }
    @Override
    public final void onStringChanged6(String s) {
        // Interns the text so that equal colors share one String instance; null stays null, and
        // normalizeProperties later turns it into "000000".
        stringFontColor = s != null ? s.intern() : null;
    }

    @Override
    public final void onStringChanged7(String s) {
        // Stores the text as given, without checking it against the alignment constants.
        stringVerticalAlign = s;
    }

    @Override
    public final void onStringChanged8(String s) {
        // Updates only the raw text; localeBidi keeps its previous value.
        stringBidi = s;
    }

    /**
     * Sets the vertical alignment from the subscript and superscript flags; subscript takes precedence.
     * @param subscript
     * @param superscript
     */
    public final void setVerticalAlignFromFlags(Boolean subscript, Boolean superscript) {
        // Subscript wins when both are true; (true, true) gives subscript, and (null, false) gives
        // baseline.
        if (subscript != null && subscript.booleanValue() == true) {
            this.stringVerticalAlign = VERTICAL_ALIGN_SUBSCRIPT;
        }
        else if (superscript != null && superscript.booleanValue() == true) {
            this.stringVerticalAlign = VERTICAL_ALIGN_SUPERSCRIPT;
        }
        else {
            this.stringVerticalAlign = VERTICAL_ALIGN_BASELINE;
        }
    }

    /**
     * Makes shallow clone of this object
     */
    @Override
    public Object clone() {
        // Goes through cloneProperties, so both methods return the same kind of copy.
        return cloneProperties();
    }

    @Override
    public String toString() {
        // Only the three locales appear, each as "label: value" plus a newline (for example
        // "language: en_US\n"); with all three null the result is "".
        return new StringBuilder().append(locale != null ? "language: " + locale + "\n" : "")
                .append(localeBidi != null ? "languageBidi: " + localeBidi + "\n" : "")
                .append(localeEastAsia != null ? "languageEastAsia: " + localeEastAsia + "\n" : "").toString();
    }
}
