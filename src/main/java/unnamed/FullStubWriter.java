/*
 * Serializes an object tree to UTF-8 XML through one shared writer. write emits the XML
 * declaration, then writeElement recurses from the root down. Each tag takes its prefix from the
 * fixed namespace table, or failing that from a namespace the node declares itself. The root
 * declares every table namespace plus its own; deeper nodes re-declare only bindings the table
 * does not give. Attribute values and text go through escape, and the output stream is flushed but
 * not closed.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.model.XSLFRoundtripObject;

/**
 * Writes a presentation part's object tree back as XML: each element under the usual prefix of
 * its namespace, its attributes (a "text" attribute becomes the element's text content), and its
 * children in the order the objects give them. The root element declares the namespaces used.
 */
public final class FullStubWriter extends NodeWriter<XPOIStubObject> {

    /**
     * Created lazily by getInstance; the writer has no instance fields, so one object can serve
     * every caller.
     */
    private static FullStubWriter instance;

    /**
     * Maps a namespace URI to its usual prefix; the root element declares each entry the other way
     * round, as prefix to URI.
     */
    private static final Map<String, String> PREFIXES = new HashMap<String, String>();

    static {
        PREFIXES.put("http://schemas.openxmlformats.org/presentationml/2006/main", "p");
        PREFIXES.put("http://schemas.openxmlformats.org/drawingml/2006/main", "a");
        PREFIXES.put("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "r");
        PREFIXES.put("http://schemas.openxmlformats.org/drawingml/2006/chart", "c");
        PREFIXES.put("http://schemas.openxmlformats.org/drawingml/2006/diagram", "dgm");
        PREFIXES.put("http://schemas.openxmlformats.org/drawingml/2006/picture", "pic");
        PREFIXES.put("http://schemas.openxmlformats.org/markup-compatibility/2006", "mc");
        PREFIXES.put("http://schemas.microsoft.com/office/powerpoint/2010/main", "p14");
        PREFIXES.put("http://schemas.microsoft.com/office/drawing/2010/main", "a14");
        PREFIXES.put("urn:schemas-microsoft-com:vml", "v");
        PREFIXES.put("urn:schemas-microsoft-com:office:office", "o");
        PREFIXES.put("urn:schemas-microsoft-com:office:powerpoint", "pvml");
        PREFIXES.put("http://schemas.openxmlformats.org/officeDocument/2006/math", "m");
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized FullStubWriter getInstance() {
        if (instance == null) {
            instance = new FullStubWriter();
        }
        return instance;
    }

    /** "prefix:" for a non-empty namespace prefix, else the empty string. */
    public static String formatPrefix(String prefix) {
        return prefix == null || prefix.length() == 0 ? "" : prefix + ":";
    }

    /** The usual prefix of a namespace URI, or null for one this writer does not know. */
    public static String prefixOf(String namespace) {
        return namespace == null ? null : PREFIXES.get(namespace);
    }

    @Override
    public void write(XPOIStubObject node, OutputStream out) throws IOException {
        // Encoded as UTF-8 to match the declaration written next; flushing at the end pushes
        // buffered output into out, which stays open for the caller.
        Writer writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n");
        writeElement(node, writer, true);
        writer.flush();
    }

    private void writeElement(XPOIStubObject node, Writer writer, boolean root) throws IOException {
        XPOIFullName name = node.getFullName();
        // A node without a name is skipped together with its whole subtree.
        if (name == null) {
            return;
        }
        String prefix = prefixOf(name.getNamespace());
        Map<String, String> declared = declaredNamespaces(node);
        // A namespace missing from the table takes the prefix the node declares for it; if several
        // declared prefixes map to it, the last one iterated wins. With no prefix at all, the tag
        // is the bare local name.
        if (prefix == null && declared != null) {
            for (Map.Entry<String, String> e : declared.entrySet()) {
                if (e.getValue().equals(name.getNamespace())) {
                    prefix = e.getKey();
                }
            }
        }
        String tag = formatPrefix(prefix) + name.getLocalName();
        writer.write('<');
        writer.write(tag);
        if (root) {
            // Keyed by prefix, so a prefix the root declares itself replaces the table's URI for
            // that prefix, and each prefix is declared once.
            Map<String, String> namespaces = new HashMap<String, String>();
            for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                namespaces.put(e.getValue(), e.getKey());
            }
            if (declared != null) {
                namespaces.putAll(declared);
            }
            for (Map.Entry<String, String> e : namespaces.entrySet()) {
                writeAttribute(writer, "xmlns:" + e.getKey(), e.getValue());
            }
        } else if (declared != null) {
            for (Map.Entry<String, String> e : declared.entrySet()) {
                // A declaration is repeated only when the table does not already bind that prefix
                // to the URI. For example, "a" bound to the drawing namespace is skipped, while
                // another prefix bound to it is written.
                if (!e.getKey().equals(PREFIXES.get(e.getValue()))) {
                    writeAttribute(writer, "xmlns:" + e.getKey(), e.getValue());
                }
            }
        }
        String text = null;
        Hashtable<String, String> attributes = node.getAttributes();
        if (attributes != null) {
            for (Map.Entry<String, String> e : attributes.entrySet()) {
                // The "text" pseudo-attribute is held back and written as escaped content after
                // the start tag; attributes with null values are dropped.
                if ("text".equals(e.getKey())) {
                    text = e.getValue();
                } else if (e.getValue() != null) {
                    writeAttribute(writer, e.getKey(), e.getValue());
                }
            }
        }
        List<XPOIStubObject> children = childrenOf(node);
        // An element with neither text nor children self-closes, as in <a:off/>, and gets no end
        // tag.
        boolean empty = text == null && (children == null || children.isEmpty());
        if (empty) {
            writer.write("/>");
            return;
        }
        writer.write('>');
        // Text is written before any children, so mixed content always puts the text first.
        if (text != null) {
            writer.write(escape(text));
        }
        if (children != null) {
            for (XPOIStubObject child : children) {
                // Null children are skipped; the rest are written with root false, so they never
                // repeat the full namespace list.
                if (child != null) {
                    writeElement(child, writer, false);
                }
            }
        }
        writer.write("</");
        writer.write(tag);
        writer.write('>');
    }

    /**
     * Only the two round-trip types carry their own namespace maps; any other node yields null and
     * declares nothing beyond what the root declares.
     */
    private static Map<String, String> declaredNamespaces(XPOIStubObject node) {
        if (node instanceof XSLFFullRoundtripContainer) {
            return ((XSLFFullRoundtripContainer) node).getNamespaces();
        }
        if (node instanceof XSLFRoundtripObject) {
            return ((XSLFRoundtripObject) node).getNamespaces();
        }
        return null;
    }

    private static List<XPOIStubObject> childrenOf(XPOIStubObject node) {
        // Round-trip containers give their children through getChildren2 instead of getChildren.
        if (node instanceof XSLFRoundtripContainer) {
            return ((XSLFRoundtripContainer) node).getChildren2();
        }
        return node.getChildren();
    }

    private static void writeAttribute(Writer writer, String name, String value) throws IOException {
        writer.write(' ');
        writer.write(name);
        writer.write("=\"");
        writer.write(escape(value));
        writer.write('"');
    }

    /**
     * Replaces <, >, & and double quotes with entities; attribute values are wrapped in double
     * quotes, so single quotes are left as they are.
     */
    private static String escape(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
