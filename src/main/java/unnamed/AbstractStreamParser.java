package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a workbook XML part with the same loop as {@link HandlerRegistry}: each start tag goes to
 * the handler registered for its name (a handler bound under a parent name is used only inside an
 * element of that name), and the text of a leaf is stored in its "text" attribute. Elements that
 * no handler knows and that the workbook writes back unchanged ({@link ChartNamespaces}) are kept
 * whole as round-trip objects in the given store.
 */
public abstract class AbstractStreamParser {

    private final ChartNamespaces roundtripParts;
    private final HashMap<XPOIFullName, ElementHandler> handlers = new HashMap<XPOIFullName, ElementHandler>();
    private final HashMap<XPOIFullName, HashMap<XPOIFullName, ElementHandler>> boundHandlers =
            new HashMap<XPOIFullName, HashMap<XPOIFullName, ElementHandler>>();

    protected AbstractStreamParser(ChartNamespaces roundtripParts) {
        this.roundtripParts = roundtripParts;
    }

    /** Registers the handler under its element name; a later one replaces an earlier one. */
    public final void addHandler(ElementHandler handler) {
        handlers.put(handler.getElementName(), handler);
    }

    /** Registers a handler; subclasses may bind it elsewhere instead. */
    protected void registerHandler(ElementHandler handler) {
        addHandler(handler);
    }

    /** Registers a handler that is used only for elements inside an element named parentName. */
    protected final void bindHandler(XPOIFullName parentName, ElementHandler handler) {
        HashMap<XPOIFullName, ElementHandler> map = boundHandlers.get(parentName);
        if (map == null) {
            map = new HashMap<XPOIFullName, ElementHandler>();
            boundHandlers.put(parentName, map);
        }
        map.put(handler.getElementName(), handler);
    }

    private ElementHandler findHandler(XPOIFullName name, XPOIStubObject parent) {
        ElementHandler handler = handlers.get(name);
        for (XPOIStubObject p = parent; handler == null && p != null; p = p.getParent()) {
            HashMap<XPOIFullName, ElementHandler> map = p.getFullName() != null ? boundHandlers.get(p.getFullName()) : null;
            if (map != null) {
                handler = map.get(name);
            }
        }
        return handler;
    }

    /**
     * Parses a whole part. Returns its root objects (one for a well-formed part); a part that
     * cannot be read throws InvalidFormatException.
     */
    public List<XPOIStubObject> parse(InputStream in) {
        try {
            return parseStream(in, null);
        } catch (IOException e) {
            throw new InvalidFormatException("Invalid format", e);
        } catch (XmlPullParserException e) {
            throw new InvalidFormatException("Invalid format", e);
        }
    }

    /**
     * Parses a whole part; with a root given, the children of the part's root element are read
     * into it instead of into a new node.
     */
    protected final List<XPOIStubObject> parseStream(InputStream in, XPOIStubObject root)
            throws IOException, XmlPullParserException {
        List<XPOIStubObject> roots = new ArrayList<XPOIStubObject>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                XPOIFullName name = XPOIFullName.valueOf(parser.getNamespace(), parser.getName());
                ElementHandler handler = root == null ? findHandler(name, null) : null;
                XPOIStubObject node = root;
                if (node == null) {
                    node = handler != null ? handler.createObject(parser, null) : null;
                    if (node == null) {
                        node = new XPOIStubObject(parser);
                    }
                }
                roots.add(node);
                if (parseChild(node, parser) == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                if (handler != null) {
                    handler.endElement(parser, null, node);
                } else if (node != root) {
                    node.finishElement();
                }
            }
            event = parser.next();
        }
        return roots;
    }

    /**
     * Reads the children of the element just started, up to its end tag. Returns the event that
     * ended the loop (END_TAG, or END_DOCUMENT for a truncated part).
     */
    protected int parseChild(XPOIStubObject parent, XmlPullParser parser) throws IOException, XmlPullParserException {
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
                XPOIFullName name = XPOIFullName.valueOf(parser.getNamespace(), parser.getName());
                ElementHandler handler = findHandler(name, parent);
                if (handler == null && roundtripParts != null && roundtripParts.isRoundtripPart(name)) {
                    XPOIExtRoundtripObject part = readRoundtrip(parser);
                    part.setParent(parent);
                    roundtripParts.addRoundtripObject(name, part);
                    continue;
                }
                XPOIStubObject child = handler != null ? handler.createObject(parser, parent) : new XPOIStubObject(parser);
                // A handler may return null: the element itself is then skipped and its children
                // are read into the parent by this loop.
                if (child != null) {
                    parent.addChild(child);
                    if (parseChild(child, parser) == XmlPullParser.END_DOCUMENT) {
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

    /** Reads the element at the parser's start tag and its whole subtree as round-trip XML. */
    private static XPOIExtRoundtripObject readRoundtrip(XmlPullParser parser) throws IOException, XmlPullParserException {
        XPOIExtRoundtripObject node = new XPOIExtRoundtripObject(parser);
        int depth = parser.getDepth();
        StringBuilder text = null;
        boolean hasChildElements = false;
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                break;
            }
            if (event == XmlPullParser.START_TAG) {
                hasChildElements = true;
                node.addChild(readRoundtrip(parser));
            } else if (event == XmlPullParser.TEXT) {
                if (text == null) {
                    text = new StringBuilder();
                }
                text.append(parser.getText());
            }
        }
        if (text != null && !hasChildElements) {
            node.setAttribute("text", text.toString());
        }
        node.finishElement();
        return node;
    }
}
