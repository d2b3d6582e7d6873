package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an XML part into a tree of stub objects. Each start tag goes to the
 * {@link ElementHandler} registered for its qualified name (the primary registrations first, then
 * the secondary ones), which builds the node; a tag no handler knows becomes a plain stub. The
 * text of an element without child elements is stored in its "text" attribute.
 */
public class HandlerRegistry {

    private final HashMap<XPOIFullName, ElementHandler> handlers = new HashMap<XPOIFullName, ElementHandler>();
    private final HashMap<XPOIFullName, ElementHandler> secondaryHandlers = new HashMap<XPOIFullName, ElementHandler>();

    /** Registers the handler under its element name; a later one replaces an earlier one. */
    public final void register(ElementHandler handler) {
        handlers.put(handler.getElementName(), handler);
    }

    /** Registers a handler that is used only when no primary handler knows the tag. */
    public final void registerSecondary(ElementHandler handler) {
        secondaryHandlers.put(handler.getElementName(), handler);
    }

    /**
     * The handler for the parser's current start tag, or null.
     */
    protected ElementHandler createHandler(XmlPullParser parser, XPOIStubObject stubObject) {
        XPOIFullName name = XPOIFullName.valueOf(parser.getNamespace(), parser.getName());
        ElementHandler handler = handlers.get(name);
        if (handler == null) {
            handler = secondaryHandlers.get(name);
        }
        return handler;
    }

    /**
     * Reads the children of the element just started, up to its end tag. Returns the event that
     * ended the loop (END_TAG, or END_DOCUMENT for a truncated part).
     */
    protected int parseWithMemoryCheck(XPOIStubObject stubObject, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        return parseChildren(stubObject, parser);
    }

    private int parseChildren(XPOIStubObject parent, XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        StringBuilder text = null;
        boolean hasChildElements = false;
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                return event;
            }
            if (event == XmlPullParser.END_TAG) {
                if (parser.getDepth() == depth) {
                    if (text != null && !hasChildElements) {
                        parent.setAttribute("text", text.toString());
                    }
                    return event;
                }
            } else if (event == XmlPullParser.START_TAG) {
                hasChildElements = true;
                ElementHandler handler = createHandler(parser, parent);
                XPOIStubObject child = handler != null ? handler.createObject(parser, parent) : new XPOIStubObject(parser);
                // A handler may return null: the element itself is then skipped and its children
                // are read into the parent by this loop.
                if (child != null) {
                    parent.addChild(child);
                    if (parseWithMemoryCheck(child, parser) == XmlPullParser.END_DOCUMENT) {
                        return XmlPullParser.END_DOCUMENT;
                    }
                    if (handler != null) {
                        handler.endElement(parser, parent, child);
                    } else {
                        child.finishElement();
                    }
                }
            } else if (event == XmlPullParser.TEXT) {
                if (text == null) {
                    text = new StringBuilder();
                }
                text.append(parser.getText());
            }
        }
    }

    /**
     * Parses a whole part; returns its root objects (one for a well-formed part).
     */
    public final List<XPOIStubObject> parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        List<XPOIStubObject> roots = new ArrayList<XPOIStubObject>();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                ElementHandler handler = createHandler(parser, null);
                XPOIStubObject root = handler != null ? handler.createObject(parser, null) : null;
                if (root == null) {
                    root = new XPOIStubObject(parser);
                }
                roots.add(root);
                if (parseWithMemoryCheck(root, parser) == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                if (handler != null) {
                    handler.endElement(parser, null, root);
                } else {
                    root.finishElement();
                }
            }
            event = parser.next();
        }
        return roots;
    }
}
