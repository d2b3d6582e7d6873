package org.apache.poi.commonxml;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Qualified name of an XML element or attribute: a namespace URI and a local name. Instances are
 * immutable and compare by value; {@link #valueOf(String, String)} returns a shared instance per
 * name so that the many nodes of a parsed document do not each hold their own copy.
 */
public final class XPOIFullName implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final ConcurrentHashMap<String, XPOIFullName> cache =
			new ConcurrentHashMap<String, XPOIFullName>();

	private final String namespace;
	private final String localName;

	public XPOIFullName(String namespace, String localName) {
		this.namespace = namespace != null ? namespace : "";
		this.localName = localName;
	}

	/**
	 * Returns the shared name for the namespace URI and local name. A null namespace counts as
	 * the empty namespace.
	 */
	public static XPOIFullName valueOf(String namespace, String localName) {
		XPOIFullName name = new XPOIFullName(namespace, localName);
		XPOIFullName shared = cache.putIfAbsent(name.getQualifiedName(), name);
		return shared != null ? shared : name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getLocalName() {
		return localName;
	}

	/**
	 * The name in "{namespace}localName" form, or only the local name when the namespace is
	 * empty.
	 */
	public String getQualifiedName() {
		return namespace.length() == 0 ? localName : "{" + namespace + "}" + localName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof XPOIFullName))
			return false;
		XPOIFullName other = (XPOIFullName) o;
		return namespace.equals(other.namespace)
				&& (localName == null ? other.localName == null : localName.equals(other.localName));
	}

	@Override
	public int hashCode() {
		return namespace.hashCode() * 31 + (localName != null ? localName.hashCode() : 0);
	}

	@Override
	public String toString() {
		return getQualifiedName();
	}
}
