package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.LeafProcessor;

/**
 * Reads one attribute, named by propertyName, and passes it to the parent setter chosen by method.
 */
public class XPOIFillReflectProcessor extends LeafProcessor {
    private String propertyName;
    private XPOIFillReflectProcessor$Methods method;

    public XPOIFillReflectProcessor(XPOIFullName elementName, XPOIFillReflectProcessor$Methods method, String propertyName) {
        super(elementName);
        this.method = method;
        this.propertyName = propertyName;
    }

    /**
     * Accepts an Integer or a decimal string. Anything else, including null or unparsable text,
     * gives null rather than throwing: "120" gives 120, "12pt" gives null.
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
        // Non-string values, including null, map to null.
        if (obj instanceof String)
            return (String) obj;
        return null;
    }

    /**
     * Subclasses may override this to take the value from somewhere other than the named
     * attribute.
     */
    protected Object getValue(XPOIStubObject element) {
        return element.a_18(propertyName);
    }

    @Override
    public final XPOIStubObject parse(XmlPullParser xPP, XPOIStubObject parent) {
        // The parsed element is never returned; its only effect is on the parent's properties.
        XPOIStubObject element = super.parse(xPP, parent);
        // Nothing is set when the attribute is absent, so the parent keeps its current value.
        if (isPresent(element)) {

            Object value = getValue(element);

            // The six run-only setters are tried first on an XCharacterProperties parent, and
            // processing ends if one matches. On any other parent these methods reach the default
            // branch below and only log an error.
            if (parent instanceof XCharacterProperties) {
                XCharacterProperties rpr  = (XCharacterProperties) parent;
                boolean stop = true;
                switch (method) {
                    case setScale:
                        rpr.d(toInteger(value));
                        break;
                    case setPosition:
                        rpr.e(toInteger(value));
                        break;
                    case setKerning:
                        rpr.f(toInteger(value));
                        break;
                    case setLigature:
                        rpr.e(toStringValue(value));
                        break;
                    case setNumSpacing:
                        rpr.f(toStringValue(value));
                        break;
                    case setNumForm:
                        rpr.x(toStringValue(value));
                        break;
                    default:
                        stop = false;
                }
                if (stop)
                    return null;
            }
            // These casts require the value to already be a String or Boolean; any other type
            // throws ClassCastException.
            switch (method) {
                case setStyleId:
                    parent.g((String)value);
                    break;
                case setFloatFontSize:
                    parent.h((String)value);
                    break;
                case setFloatFontSizeBi:
                    parent.i((String)value);
                    break;
                case setBooleanBold:
                    parent.a((Boolean) value);
                    break;
                case setBooleanItalic:
                    parent.b((Boolean) value);
                    break;
                case setStringUnderline:
                    parent.j((String) value);
                    break;
                case setStringHighlightColor:
                    parent.k((String) value);
                    break;
                case setStringFontColor:
                    parent.l((String) value);
                    break;
                case setBooleanCaps:
                    parent.c((Boolean) value);
                    break;
                case setBooleanSmallCaps:
                    parent.d((Boolean) value);
                    break;
                case setBooleanStrike:
                    parent.e((Boolean) value);
                    break;
                case setBooleanDoubleStrike:
                    parent.f((Boolean) value);
                    break;
                case setBooleanOutline:
                    parent.g((Boolean) value);
                    break;
                case setBooleanShadow:
                    parent.h((Boolean) value);
                    break;
                case setBooleanEmboss:
                    parent.i((Boolean) value);
                    break;
                case setBooleanEngrave:
                    parent.j((Boolean) value);
                    break;
                case setBooleanVanish:
                    parent.k((Boolean) value);
                    break;
                case setStringVerticalAlign:
                    parent.m((String) value);
                    break;
                case setRtl:
                    parent.l((Boolean) value);
                    break;
                case setBidi:
                    parent.n((String) value);
                    break;
                // The value and parent are ignored here; only the static call is made.
                case setStyleName:
                    XPOIStubObject.G_();
                    break;
                case setAlignment:
                    parent.o((String) value);
                    break;
                case setVerticalAlignment:
                    parent.p((String) value);
                    break;
                case setKeepWithNext:
                    parent.m((Boolean) value);
                    break;
                case setKeepLines:
                    parent.n((Boolean) value);
                    break;
                case setPageBreakBefore:
                    parent.o((Boolean) value);
                    break;
                case setWidow:
                    parent.p((Boolean) value);
                    break;
                case setMirrorIndents:
                    // The value is unboxed here, unlike for most Boolean setters, so it must not
                    // be null. The same applies to setOverflowPunct.
                    parent.c(((Boolean) value).booleanValue());
                    break;
                case setAdjustRightInd:
                    parent.q((Boolean) value);
                    break;
                case setAutoSpaceDE:
                    parent.r((Boolean) value);
                    break;
                case setAutoSpaceDN:
                    parent.s((Boolean) value);
                    break;
                case setBidiBoolean:
                    parent.t((Boolean) value);
                    break;
                case setCnfStyle:
                    parent.q((String) value);
                    break;
                case setContextualSpacing:
                    parent.u((Boolean) value);
                    break;
                case setDivID:
                    parent.r((String) value);
                    break;
                case setKinsoku:
                    parent.v((Boolean) value);
                    break;
                case setOutlineLvl:
                    parent.s((String) value);
                    break;
                case setOverflowPunct:
                    parent.d(((Boolean) value).booleanValue());
                    break;
                case setUiPriority:
                    parent.t((String) value);
                    break;
                case setBasedOn:
                    parent.u((String) value);
                    break;
                case setName:
                    parent.v((String) value);
                    break;
                case setLink:
                    parent.w((String) value);
                    break;
                case setQFormat:
                    parent.w((Boolean) value);
                    break;
                case setAfterAutospacing:
                    parent.y((Boolean) value);
                    break;
                case setBeforeAutospacing:
                    parent.x((Boolean) value);
                    break;
                default:
                    // An unknown method is logged and skipped; the element still yields null.
                    AppLog.logErrorMessage("XPOIFillReflectProcessor.parse: unknown method " + method);
            }
        }
        return null;
    }

    protected boolean isPresent(XPOIStubObject element) {
		// Presence of this attribute gates every setter call in parse.
		return element.a_21(propertyName);
    }
}
