/*
 * Rebuilds an element's XML as text while it is parsed: parseElement appends the start tag's
 * opening with prefix, escaped attributes and namespace declarations, setAttribute keeps only a
 * text value, and finishElement closes the tag as empty, with escaped text, or around each child's
 * built XML. Children must be finished before their parent. Serialization writes the outer XML and
 * tag name before the superclass's text block.
 */
package org.apache.poi.commonxml.model;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Hashtable;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.IoUtils;

/**
 * Stores the outer XML of an element for roundtripping
 */
public class XPOIExtRoundtripObject extends PartialRoundtripObject {
	private static final long serialVersionUID = -8360380774483385230L;
	private StringBuilder outerXml;
	private String tagName;

	public XPOIExtRoundtripObject() {}
	
	/**
	 * Builds the tag opening at once; outerXml is still null here, so parseElement creates it.
	 */
	public XPOIExtRoundtripObject(XmlPullParser parser) {
		parseElement(parser);
	}	

	/**
	 * Escapes for a double-quoted attribute value, e.g. a"b becomes a&quot;b.
	 */
	private static String escapeAttribute(String text) {
		StringBuilder escapedText = new StringBuilder();

		int i = 0;
		while (i < text.length()) {
			if (text.charAt(i) == '"') {
				String quot = "&quot;";
				escapedText.append(quot);
			} else if (text.charAt(i) == '&') {
				String amp = "&amp;";
				escapedText.append(amp);
			} else if (text.charAt(i) == '>') {
				String gt = "&gt;";
				escapedText.append(gt);
			} else if (text.charAt(i) == '<') {
				String lt = "&lt;";
				escapedText.append(lt);
			} else {
				escapedText.append(text.charAt(i));
			}

			i++;
		}
		return escapedText.toString();
	}

	@Override
	public final String getText() {
		return text;
	}

	/**
	 * text is replaced by its escaped form, so afterwards getText returns a&lt;b for a<b, and with
	 * tagName w:t the tag closes as >a&lt;b</w:t>. Unlike attribute values, quotes in text are
	 * left as they are.
	 */
	@Override
	public void finishElement() {
		// Children win over text: a parent's text is not written.
		if (children == null || children.size() == 0) {
			if (text != null) {
				String escapedText = text;
				StringBuilder escapedTextBuilder = new StringBuilder();
				int i = 0;
				while (i < escapedText.length()) {
					if (escapedText.charAt(i) == '&') {
						String amp = "&amp;";
						escapedTextBuilder.append(amp);
					} else if (escapedText.charAt(i) == '>') {
						String gt = "&gt;";
						escapedTextBuilder.append(gt);
					} else if (escapedText.charAt(i) == '<') {
						String lt = "&lt;";
						escapedTextBuilder.append(lt);
					} else {
						escapedTextBuilder.append(escapedText.charAt(i));
					}
					i++;
				}
				escapedText = escapedTextBuilder.toString();
				text = escapedText;
				outerXml.append(">").append(text).append("</").append(tagName)
						.append(">");
			} else {
				// Turns the still open "<tag attrs" into a self-closing tag.
				outerXml.append("/>");
			}
		} else {
			outerXml.append(">");
			for (XPOIStubObject child : children) {
				// Each child must be this class, or the cast throws ClassCastException; its
				// toXmlString is read now, so it must already be finished.
				outerXml.append(((XPOIExtRoundtripObject) child).toXmlString());
			}
			outerXml.append("</").append(tagName).append(">");
		}

	}

	@Override
	public final void setAttribute(String name, String value) {
		if ("text".equals(name)) {
			text = value;
		}
	}

	public final void setOuterXml(StringBuilder outerXml) {
		this.outerXml = outerXml;
	}

	@Override
	public final void parseElement(
			XmlPullParser parser) {
		m_FullName = XPOIFullName.valueOf(parser.getNamespace(), parser.getName());
		try {

			if (outerXml == null)
				outerXml = new StringBuilder();

			// The closing tag needs the prefixed name, so prefix w and name t give tagName w:t.
			this.tagName = parser.getName();

			outerXml.append("<");
			String prefix = parser.getPrefix();
			if (prefix != null && prefix.length() > 0) {
				outerXml.append(prefix).append(":");
				tagName = prefix + ":" + tagName; //$NON-NLS-1$
			}
			outerXml.append(parser.getName());

			int attributeCount = parser.getAttributeCount();
			if (attributeCount != 0) {
				// Attributes are also kept by local name for getAttribute, so two attributes with
				// the same local name but different prefixes both appear in the XML while the map
				// holds the later value.
				attributes = new Hashtable<String, String>();
				for (int i = 0; i < attributeCount; i++) {
					outerXml.append(" ");
					if (parser.getAttributePrefix(i) != null
							&& parser.getAttributePrefix(i).length() > 0) {
						outerXml.append(parser.getAttributePrefix(i))
								.append(":");
					}

					String localName = parser.getAttributeName(i);
					String value = parser.getAttributeValue(i);
					outerXml.append(localName);
					outerXml.append("=\"").append(escapeAttribute(value))
							.append("\"");

					attributes.put(localName.intern(), value.intern());
				}
			}

			// Namespace counts at the parent depth and at this depth bound the declarations made
			// on this element; counts 2 and 4 write entries 2 and 3, and a null prefix writes a
			// default xmlns declaration.
			int lastDepth = parser.getDepth() - 1;
			int lastNum = parser.getNamespaceCount(lastDepth);
			int nsCount = parser.getNamespaceCount(parser.getDepth());

			for (int i = lastNum; i < nsCount; i++) {
				outerXml.append(" ");
				String namespacePrefix = parser.getNamespacePrefix(i);
				String namespaceUri = parser.getNamespaceUri(i);
				if (namespaceUri != null) {
					outerXml.append("xmlns");
					if (namespacePrefix != null) {
						outerXml.append(":").append(namespacePrefix);
					}
					outerXml.append("=").append("\"").append(namespaceUri)
							.append("\"");
				}
			}

		} catch (XmlPullParserException e) {
			// On a parser exception the trace is printed and outerXml keeps whatever was appended
			// so far.
			e.printStackTrace();
		}
	}

	public final String toXmlString() {
		return (outerXml != null ? outerXml.toString() : null);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException {
		IoUtils.checkSerialVersion(serialVersionUID, this, in);

		int xv = in.readInt();

		if (xv != 0) {
			if ((xv & 1) != 0) {
				outerXml = (StringBuilder) IoUtils.readObject(in);
			}
			if ((xv & 2) != 0) {
				tagName = in.readUTF();
			}
		}
		// The superclass reads its own version and text after this class's block, mirroring
		// writeExternal.
		super.readExternal(in);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		int xv = 0;

		if (outerXml != null) {
			xv |= 1;
		}
		if (tagName != null) {
			xv |= 2;
		}

		out.writeLong(serialVersionUID);
		out.writeInt(xv);

		if (xv != 0) {
			if ((xv & 1) != 0) {
				out.writeObject(outerXml);
			}
			if ((xv & 2) != 0) {
				out.writeUTF(tagName);
			}
		}
		super.writeExternal(out);
	}
}
