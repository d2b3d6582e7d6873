package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Base of the document tree nodes: holds the qualified name of the XML element a node stands
 * for. The name is not serialized with the node; subclasses that need it write it themselves.
 */
public class FullNameObject {

	protected XPOIFullName m_FullName;

	public FullNameObject() {
	}

	public FullNameObject(XPOIFullName fullName) {
		m_FullName = fullName;
	}

	public XPOIFullName getFullName() {
		return m_FullName;
	}

	public void setFullName(XPOIFullName fullName) {
		m_FullName = fullName;
	}

	/**
	 * The element's local name, or null while the node has no name.
	 */
	public String getLocalName() {
		XPOIFullName fullName = getFullName();
		return fullName != null ? fullName.getLocalName() : null;
	}

	/**
	 * The element's name with its namespace, or null while the node has no name.
	 */
	public String getQualifiedName() {
		XPOIFullName fullName = getFullName();
		return fullName != null ? fullName.getQualifiedName() : null;
	}
}
