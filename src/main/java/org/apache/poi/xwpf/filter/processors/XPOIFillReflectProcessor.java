/*
 * Copies one attribute of a leaf element onto its parent node. The constructor fixes the attribute
 * name and a Methods constant. createObject reads the value through getValue and, only when
 * isPresent finds the attribute, dispatches on the constant. Six constants go to typed setters of
 * an XCharacterProperties parent after the value is converted to Integer or String; every other
 * constant calls a change hook on the parent with the value cast to String or Boolean. Subclasses
 * can override getValue and isPresent to read the value another way.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.LeafProcessor;

public class XPOIFillReflectProcessor extends LeafProcessor {
    /**
     * Name of the attribute that getValue reads and isPresent tests.
     */
    private String propertyName;
    /**
     * Selects which parent setter or hook receives the value.
     */
    private Methods method;

    public XPOIFillReflectProcessor(XPOIFullName elementName, Methods method, String propertyName) {
        super(elementName);
        this.method = method;
        this.propertyName = propertyName;
    }

    /**
     * Accepts an Integer as it is or parses a String in base 10, so "120" gives 120; a String such
     * as "1.5" or "abc" fails to parse and, like null or any other type, yields null.
     */
    private static Integer toInteger(Object obj) {
        Integer result = null;
        if (obj instanceof Integer) {
            result = (Integer)obj;
        } else if (obj instanceof String) {
            try {
                result = Integer.parseInt((String) obj);
            } catch (NumberFormatException e){}
        }
        return result;
    }

    private static String toStringValue(Object obj) {
        // Only String instances pass through; any other object, including null, gives null.
        if (obj instanceof String)
            return (String) obj;
        return null;
    }

    /**
     * Returns the attribute as stored, with no conversion; the dispatch in createObject decides
     * how it is typed.
     */
    protected Object getValue(XPOIStubObject element) {
        return element.getAttribute(propertyName);
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser xPP, XPOIStubObject parent) {
        // The superclass builds the element so its attributes can be read; that element itself is
        // never returned.
        XPOIStubObject element = super.createObject(xPP, parent);
        // When the attribute is absent, no setter is called and the parent keeps whatever it
        // already had.
        if (isPresent(element)) {

            Object value = getValue(element);

            if (parent instanceof XCharacterProperties) {
                XCharacterProperties rpr  = (XCharacterProperties) parent;
                // Stays true when a typed setter has consumed the value; the default branch clears
                // it so the remaining constants fall through to the hook switch below.
                boolean stop = true;
                switch (method) {
                    case setScale:
                        // A value that is not a number, such as "abc", reaches the setter as null.
                        rpr.setScale(toInteger(value));
                        break;
                    case setPosition:
                        rpr.setPosition(toInteger(value));
                        break;
                    case setKerning:
                        rpr.setKerning(toInteger(value));
                        break;
                    case setLigature:
                        // A non-String value reaches the setter as null.
                        rpr.setLigature(toStringValue(value));
                        break;
                    case setNumSpacing:
                        rpr.setNumSpacing(toStringValue(value));
                        break;
                    case setNumForm:
                        rpr.setNumForm(toStringValue(value));
                        break;
                    default:
                        stop = false;
                }
                // Returning here keeps a handled value from being dispatched a second time by the
                // switch below.
                if (stop)
                    return null;
            }
            // The six character-property constants have no case here, so when the parent is not an
            // XCharacterProperties they land in default and are only logged. The casts below
            // require the value to be a String or Boolean as named; any other type throws
            // ClassCastException.
            switch (method) {
                case setStyleId:
                    parent.onStringChanged((String) value);
                    break;
                case setFloatFontSize:
                    parent.onStringChanged2((String) value);
                    break;
                case setFloatFontSizeBi:
                    parent.onStringChanged3((String) value);
                    break;
                case setBooleanBold:
                    parent.onBooleanChanged((Boolean) value);
                    break;
                case setBooleanItalic:
                    parent.onBooleanChanged2((Boolean) value);
                    break;
                case setStringUnderline:
                    parent.onStringChanged4((String) value);
                    break;
                case setStringHighlightColor:
                    parent.onStringChanged5((String) value);
                    break;
                case setStringFontColor:
                    parent.onStringChanged6((String) value);
                    break;
                case setBooleanCaps:
                    parent.onBooleanChanged3((Boolean) value);
                    break;
                case setBooleanSmallCaps:
                    parent.onBooleanChanged4((Boolean) value);
                    break;
                case setBooleanStrike:
                    parent.onBooleanChanged5((Boolean) value);
                    break;
                case setBooleanDoubleStrike:
                    parent.onBooleanChanged6((Boolean) value);
                    break;
                case setBooleanOutline:
                    parent.onBooleanChanged7((Boolean) value);
                    break;
                case setBooleanShadow:
                    parent.onBooleanChanged8((Boolean) value);
                    break;
                case setBooleanEmboss:
                    parent.onBooleanChanged9((Boolean) value);
                    break;
                case setBooleanEngrave:
                    parent.onBooleanChanged10((Boolean) value);
                    break;
                case setBooleanVanish:
                    parent.onBooleanChanged11((Boolean) value);
                    break;
                case setStringVerticalAlign:
                    parent.onStringChanged7((String) value);
                    break;
                case setRtl:
                    parent.onBooleanChanged12((Boolean) value);
                    break;
                case setBidi:
                    parent.onStringChanged8((String) value);
                    break;
                case setStyleName:
                    XPOIStubObject.init();
                    break;
                case setAlignment:
                    parent.onStringChanged9((String) value);
                    break;
                case setVerticalAlignment:
                    parent.onStringChanged10((String) value);
                    break;
                case setKeepWithNext:
                    parent.onBooleanChanged13((Boolean) value);
                    break;
                case setKeepLines:
                    parent.onBooleanChanged14((Boolean) value);
                    break;
                case setPageBreakBefore:
                    parent.onBooleanChanged15((Boolean) value);
                    break;
                case setWidow:
                    parent.onBooleanChanged16((Boolean) value);
                    break;
                case setMirrorIndents:
                    // Unboxed with booleanValue(), so the value here must be a non-null Boolean or
                    // a NullPointerException follows.
                    parent.setEnabled(((Boolean) value).booleanValue());
                    break;
                case setAdjustRightInd:
                    parent.onBooleanChanged17((Boolean) value);
                    break;
                case setAutoSpaceDE:
                    parent.onBooleanChanged18((Boolean) value);
                    break;
                case setAutoSpaceDN:
                    parent.onBooleanChanged19((Boolean) value);
                    break;
                case setBidiBoolean:
                    parent.onBooleanChanged20((Boolean) value);
                    break;
                case setCnfStyle:
                    parent.onStringChanged11((String) value);
                    break;
                case setContextualSpacing:
                    parent.onBooleanChanged21((Boolean) value);
                    break;
                case setDivID:
                    parent.onStringChanged12((String) value);
                    break;
                case setKinsoku:
                    parent.onBooleanChanged22((Boolean) value);
                    break;
                case setOutlineLvl:
                    parent.onStringChanged13((String) value);
                    break;
                case setOverflowPunct:
                    // Same unboxing as setMirrorIndents: a null value throws NullPointerException.
                    parent.setEnabled2(((Boolean) value).booleanValue());
                    break;
                case setUiPriority:
                    parent.onStringChanged14((String) value);
                    break;
                case setBasedOn:
                    parent.onStringChanged15((String) value);
                    break;
                case setName:
                    parent.onStringChanged16((String) value);
                    break;
                case setLink:
                    parent.onStringChanged17((String) value);
                    break;
                case setQFormat:
                    parent.onBooleanChanged23((Boolean) value);
                    break;
                case setAfterAutospacing:
                    parent.onBooleanChanged25((Boolean) value);
                    break;
                case setBeforeAutospacing:
                    parent.onBooleanChanged24((Boolean) value);
                    break;
                default:
                    // Logs the constant name and drops the value; parsing goes on.
                    AppLog.logErrorMessage("XPOIFillReflectProcessor.parse: unknown method " + method);
            }
        }
        // Null on every path, including after a handled value, so the caller never receives a node
        // for this element; its only effect is the call on the parent.
        return null;
    }

    /**
     * Default test: the attribute named by propertyName exists on the element, whatever its value.
     */
    protected boolean isPresent(XPOIStubObject element) {
		return element.hasAttribute(propertyName);
    }

    /**
     * The setter of the parent element that receives the value.
     */
    public enum Methods {
        /**
         * The first six constants are handled only for an XCharacterProperties parent; the others
         * are dispatched by the second switch in createObject.
         */
        setScale, setPosition, setKerning, setLigature, setNumSpacing, setNumForm, setStyleId, setFloatFontSize, setFloatFontSizeBi, setBooleanBold, setBooleanItalic, setStringUnderline, setStringHighlightColor, setStringFontColor, setBooleanCaps, setBooleanSmallCaps, setBooleanStrike, setBooleanDoubleStrike, setBooleanOutline, setBooleanShadow, setBooleanEmboss, setBooleanEngrave, setBooleanVanish, setStringVerticalAlign, setRtl, setBidi, setStyleName, setAlignment, setVerticalAlignment, setKeepWithNext, setKeepLines, setPageBreakBefore, setWidow, setMirrorIndents, setAdjustRightInd, setAutoSpaceDE, setAutoSpaceDN, setBidiBoolean, setCnfStyle, setContextualSpacing, setDivID, setKinsoku, setOutlineLvl, setOverflowPunct, setUiPriority, setBasedOn, setName, setLink, setQFormat, setAfterAutospacing, setBeforeAutospacing
    }
}
