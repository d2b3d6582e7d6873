/*
 * Serializes a form-field data tree to UTF-8 XML on the given stream. write builds the whole text
 * in a StringBuilder through appendNode, which walks the tree depth-first, prefixing every element
 * and attribute name with "w:" and escaping attribute values; null data writes nothing.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.fields.XFormFieldData;

/**
 * Writes the form field data (w:ffData) of a legacy form field back as it was read: the element
 * with its attributes and all its child elements, in the wordprocessingml namespace.
 */
public final class FieldCodeWriter {

    public static void write(XFormFieldData data, OutputStream out) throws IOException {
        if (data == null) {
            return;
        }
        StringBuilder xml = new StringBuilder();
        appendNode(xml, data);
        // Bytes go out only after the whole tree is built, so an exception while building leaves
        // the stream untouched.
        out.write(xml.toString().getBytes("UTF-8"));
    }

    private static void appendNode(StringBuilder xml, XPOIStubObject node) {
        String name = "w:" + node.getLocalName();
        xml.append('<').append(name);
        Map<String, String> attributes = node.getAttributes();
        if (attributes != null) {
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                // The "text" attribute is skipped and never appears in the output.
                if ("text".equals(attribute.getKey())) {
                    continue;
                }
                xml.append(" w:").append(attribute.getKey()).append("=\"").append(XmlEscaper.escape(attribute.getValue())).append('"');
            }
        }
        List<XPOIStubObject> children = node.getChildren();
        // A node with null or empty children closes itself, e.g. local name "x" with attribute a=1
        // gives <w:x w:a="1"/>.
        if (children == null || children.isEmpty()) {
            xml.append("/>");
            return;
        }
        xml.append('>');
        for (XPOIStubObject child : children) {
            appendNode(xml, child);
        }
        // The closing tag reuses the prefixed name, so it matches the opening tag.
        xml.append("</").append(name).append('>');
    }
}
