package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor.Methods;
import org.apache.poi.xwpf.usermodel.FrameProperties;
import org.apache.poi.xwpf.usermodel.ParagraphBorders;
import org.apache.poi.xwpf.usermodel.SpacingProperties;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

/**
 * Parses one XML part of a Word package into a tree of stub objects. Each start tag is handed to
 * the element handler registered for its qualified name: first the primary registrations
 * (addProcessor, registerProcessor), then the secondary ones (addSecondaryProcessor). A tag no
 * handler knows creates no object. initialize() registers the handlers for the run, paragraph
 * and style property elements that set a value on their parent, the paragraph, row and cell
 * properties, the document defaults and the revision marks.
 */
public abstract class ContainerProcessor implements Closeable {
    protected static final String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    protected static final String W14_NS = "http://schemas.microsoft.com/office/word/2010/wordml";

    private static final String[] PLAIN_ELEMENTS = { "top", "left", "bottom", "right", "start", "end", "insideH",
            "insideV", "between", "bar", "tl2br", "tr2bl", "pBdr", "tcBorders", "tblCellMar", "tcMar", "tblInd", "tblStyle",
            "tblStyleRowBandSize", "tblStyleColBandSize", "bidiVisual", "tblCaption", "tblDescription", "ind", "spacing",
            "tabs", "framePr", "tblGrid", "gridCol", "gridSpan", "vMerge", "hMerge", "vAlign", "noWrap", "tcFitText",
            "hideMark", "trHeight", "cantSplit", "tblHeader", "tblCellSpacing", "gridBefore", "gridAfter", "wBefore",
            "wAfter", "ilvl", "numId", "rFonts", "textDirection", "suppressAutoHyphens", "snapToGrid", "lang" };

    /** A run's character spacing (w:rPr/w:spacing w:val): a plain node its properties read, not paragraph spacing. */
    private static final ElementHandler RUN_SPACING = new SimpleElementProcessor(XPOIFullName.valueOf(W_NS, "spacing"));

    private final HashMap<XPOIFullName, ElementHandler> processors = new HashMap<XPOIFullName, ElementHandler>();
    private final HashMap<XPOIFullName, ElementHandler> secondaryProcessors = new HashMap<XPOIFullName, ElementHandler>();
    private final java.util.HashSet<XPOIFullName> skippedElements = new java.util.HashSet<XPOIFullName>();
    private InputStream input;

    /**
     * Clears the registrations and registers the property element handlers.
     */
    protected void initialize() {
        processors.clear();
        secondaryProcessors.clear();
        addValue(W_NS, "rStyle", Methods.setStyleId);
        addValue(W_NS, "pStyle", Methods.setStyleId);
        addValue(W_NS, "sz", Methods.setFloatFontSize);
        addValue(W_NS, "szCs", Methods.setFloatFontSizeBi);
        addValue(W_NS, "u", Methods.setStringUnderline);
        addValue(W_NS, "highlight", Methods.setStringHighlightColor);
        addValue(W_NS, "color", Methods.setStringFontColor);
        addValue(W_NS, "vertAlign", Methods.setStringVerticalAlign);
        addValue(W_NS, "jc", Methods.setAlignment);
        addValue(W_NS, "textAlignment", Methods.setVerticalAlignment);
        addValue(W_NS, "cnfStyle", Methods.setCnfStyle);
        addValue(W_NS, "divId", Methods.setDivID);
        addValue(W_NS, "outlineLvl", Methods.setOutlineLvl);
        addValue(W_NS, "uiPriority", Methods.setUiPriority);
        addValue(W_NS, "basedOn", Methods.setBasedOn);
        addValue(W_NS, "name", Methods.setName);
        addValue(W_NS, "link", Methods.setLink);
        addValue(W_NS, "w", Methods.setScale);
        addValue(W_NS, "position", Methods.setPosition);
        addValue(W_NS, "kern", Methods.setKerning);
        addValue(W14_NS, "ligatures", Methods.setLigature);
        addValue(W14_NS, "numSpacing", Methods.setNumSpacing);
        addValue(W14_NS, "numForm", Methods.setNumForm);
        addOnOff("b", Methods.setBooleanBold);
        addOnOff("i", Methods.setBooleanItalic);
        addOnOff("caps", Methods.setBooleanCaps);
        addOnOff("smallCaps", Methods.setBooleanSmallCaps);
        addOnOff("strike", Methods.setBooleanStrike);
        addOnOff("dstrike", Methods.setBooleanDoubleStrike);
        addOnOff("outline", Methods.setBooleanOutline);
        addOnOff("shadow", Methods.setBooleanShadow);
        addOnOff("emboss", Methods.setBooleanEmboss);
        addOnOff("imprint", Methods.setBooleanEngrave);
        addOnOff("vanish", Methods.setBooleanVanish);
        addOnOff("rtl", Methods.setRtl);
        addOnOff("keepNext", Methods.setKeepWithNext);
        addOnOff("keepLines", Methods.setKeepLines);
        addOnOff("pageBreakBefore", Methods.setPageBreakBefore);
        addOnOff("widowControl", Methods.setWidow);
        addOnOff("mirrorIndents", Methods.setMirrorIndents);
        addOnOff("adjustRightInd", Methods.setAdjustRightInd);
        addOnOff("autoSpaceDE", Methods.setAutoSpaceDE);
        addOnOff("autoSpaceDN", Methods.setAutoSpaceDN);
        addOnOff("bidi", Methods.setBidiBoolean);
        addOnOff("contextualSpacing", Methods.setContextualSpacing);
        addOnOff("kinsoku", Methods.setKinsoku);
        addOnOff("overflowPunct", Methods.setOverflowPunct);
        addOnOff("qFormat", Methods.setQFormat);
        addProcessor(new InsertRevisionProcessor());
        addProcessor(new DeleteRevisionProcessor());
        addProcessor(new MoveFromRevisionProcessor());
        addProcessor(new MoveToRevisionProcessor());
        addProcessor(new MoveFromRangeStartProcessor());
        addProcessor(new MoveFromRangeEndProcessor());
        addProcessor(new MoveToRangeStartProcessor());
        addProcessor(new MoveToRangeEndProcessor());
        addProcessor(new PropertiesProcessor(XPOIFullName.valueOf(W_NS, "pPr"), XParagraphProperties.class.getName()));
        addProcessor(new PropertiesProcessor(XPOIFullName.valueOf(W_NS, "trPr"), TableRowProperties.class.getName()));
        addProcessor(new PropertiesProcessor(XPOIFullName.valueOf(W_NS, "tcPr"), TableCellProperties.class.getName()));
        addProcessor(new DocDefaultsParser());
        // Elements the property objects read from their child nodes (borders, widths, indents,
        // spacing, grid, merges ...) become plain nodes of their parent.
        for (String localName : PLAIN_ELEMENTS) {
            addProcessor(new SimpleElementProcessor(XPOIFullName.valueOf(W_NS, localName)));
        }
        // The paragraph properties take these three children as typed objects,
        addProcessor(new PropertiesProcessor(XPOIFullName.valueOf(W_NS, "pBdr"), ParagraphBorders.class.getName()));
        addProcessor(new PropertiesProcessor(XPOIFullName.valueOf(W_NS, "framePr"), FrameProperties.class.getName()));
        addProcessor(new PropertiesProcessor(XPOIFullName.valueOf(W_NS, "spacing"), SpacingProperties.class.getName()));
        // and the indentation, which IndentParser sets on them.
        addProcessor(new IndentParser());
    }

    private void addValue(String namespace, String localName, Methods method) {
        addProcessor(new XPOIFillReflectProcessor(XPOIFullName.valueOf(namespace, localName), method, "val"));
    }

    private void addOnOff(String localName, Methods method) {
        addProcessor(new OnOffReflectProcessor(XPOIFullName.valueOf(W_NS, localName), method));
    }

    /** Registers the handler under its own element name; a later one replaces an earlier one. */
    public final void addProcessor(ElementHandler processor) {
        processors.put(processor.getElementName(), processor);
    }

    /** Registers the handler under the given name, whatever name it reports itself. */
    public final void registerProcessor(XPOIFullName name, ElementHandler processor) {
        processors.put(name, processor);
    }

    /** Registers a handler that is used only when no primary handler knows the tag. */
    public final void addSecondaryProcessor(ElementHandler processor) {
        secondaryProcessors.put(processor.getElementName(), processor);
    }

    /** Elements of this name are passed over with everything inside them. */
    public final void skipElement(XPOIFullName name) {
        skippedElements.add(name);
    }

    /**
     * The handler for the parser's current start tag, or null.
     */
    protected ElementHandler findProcessor(XmlPullParser xpp, XPOIStubObject parentObject) {
        XPOIFullName name = XPOIFullName.valueOf(xpp.getNamespace(), xpp.getName());
        if (parentObject instanceof XCharacterProperties && name.equals(RUN_SPACING.getElementName())) {
            return RUN_SPACING;
        }
        ElementHandler processor = processors.get(name);
        if (processor == null) {
            processor = secondaryProcessors.get(name);
        }
        return processor;
    }

    /**
     * Reads the children of parentObject up to its end tag: each start tag the handlers know
     * becomes a child object whose own children are read recursively; text goes to the parent's
     * "text" attribute. Returns the event that ended the loop (END_TAG or END_DOCUMENT).
     */
    protected int parseChildren(XPOIStubObject parentObject, XmlPullParser xpp) throws IOException, XmlPullParserException {
        int depth = xpp.getDepth();
        int eventType = xpp.getEventType();
        while (true) {
            eventType = xpp.next();
            if (eventType == XmlPullParser.END_DOCUMENT) {
                return eventType;
            }
            if (eventType == XmlPullParser.END_TAG && xpp.getDepth() == depth) {
                return eventType;
            }
            if (eventType == XmlPullParser.START_TAG) {
                if (!skippedElements.isEmpty() && skippedElements.contains(XPOIFullName.valueOf(xpp.getNamespace(), xpp.getName()))) {
                    int skipDepth = xpp.getDepth();
                    do {
                        eventType = xpp.next();
                    } while (eventType != XmlPullParser.END_DOCUMENT && !(eventType == XmlPullParser.END_TAG && xpp.getDepth() == skipDepth));
                    if (eventType == XmlPullParser.END_DOCUMENT) {
                        return eventType;
                    }
                    continue;
                }
                ElementHandler processor = findProcessor(xpp, parentObject);
                if (processor == null) {
                    continue;
                }
                XPOIStubObject child = processor.createObject(xpp, parentObject);
                parentObject.addChild(child);
                if (child != null) {
                    eventType = parseChildren(child, xpp);
                    processor.endElement(xpp, parentObject, child);
                    if (eventType == XmlPullParser.END_DOCUMENT) {
                        return eventType;
                    }
                }
            } else if (eventType == XmlPullParser.TEXT) {
                parentObject.setAttribute("text", xpp.getText());
            }
        }
    }

    /**
     * Parses a whole part. The root element becomes the returned object; the stream is closed by
     * close().
     */
    public XPOIStubObject process(InputStream in) throws IOException {
        this.input = in;
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            xpp.setInput(in, null);
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
                eventType = xpp.next();
            }
            if (eventType == XmlPullParser.END_DOCUMENT) {
                return null;
            }
            ElementHandler processor = findProcessor(xpp, null);
            XPOIStubObject root = processor != null ? processor.createObject(xpp, null) : new XPOIStubObject(xpp);
            if (root == null) {
                root = new XPOIStubObject(xpp);
            }
            parseChildren(root, xpp);
            if (processor != null) {
                processor.endElement(xpp, null, root);
            } else {
                root.finishElement();
            }
            return root;
        } catch (XmlPullParserException e) {
            throw new IOException("Malformed XML part", e);
        }
    }

    @Override
    public void close() throws IOException {
        if (input != null) {
            input.close();
            input = null;
        }
    }
}
