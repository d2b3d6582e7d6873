/*
 * Base node of the parsed document tree. Each node has a full name plus lazily created attributes
 * keyed by local name, a parent and an ordered child list; these three are transient, and a fresh
 * node has null attributes and children, which most accessors treat as empty while getChildren and
 * getAttributes return the null. parseElement fills the name and attributes from the parser's
 * current start tag, addChild links child to parent, finishElement is a no-op hook for subclasses,
 * and output goes through a NodeWriter.
 */
package org.apache.poi.commonxml.model;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

import unnamed.NodeVisitor;
import unnamed.StreamWritable;
import unnamed.FullNameObject;
import unnamed.SingleNodeIterator;
import unnamed.NodeWriter;

/**
 * Base class for all elements mapped to a node in the document tree
 */

public class XPOIStubObject extends FullNameObject implements StreamWritable,
		Serializable, Cloneable, Iterable<XPOIStubObject> {

	protected transient Hashtable<String, String> attributes;
	protected transient XPOIStubObject parent = null;
	protected transient List<XPOIStubObject> children;

	public XPOIStubObject(XPOIFullName fullName) {
		super(fullName);
	}
	
	public XPOIStubObject() {
		super();
	}

	/**
	 * A null parser leaves the node without a full name or attributes; otherwise parseElement runs
	 * inside the constructor, before any subclass field initializers.
	 */
	public XPOIStubObject(XmlPullParser parser) {
		if (parser != null) {
			parseElement(parser);
		}
	}
	
	public static void init() {
	}

	public String getAttribute(String name) {
		return attributes != null ? attributes.get(name) : null;
	}

	public Hashtable<String, String> getAttributes() {
		return attributes;
	}

	public XPOIStubObject getParent() {
		return parent;
	}

	/**
	 * Returns the first child, in insertion order, whose local name matches, or null when none
	 * does or there are no children.
	 */
	public final XPOIStubObject getChildByName(String localName) {
		if (children != null) {			
			for (XPOIStubObject child : children) {
				if (child.getLocalName().equals(localName))
					return child;		
			}
		}
		return null;
	}

	public final XPOIStubObject getChildByFullName(
			XPOIFullName fullName) {
		if (children != null) {			
			for (XPOIStubObject child : children) {
				if (child.getFullName().equals(fullName))
					return child;		
			}
		}
		return null;
	}

	/**
	 * Should be called upon object parsing completion
	 */
	public void finishElement() {
		// default does nothing
	}
	
	public final void accept(NodeVisitor visitor) throws IOException {
		visitor.visit(this);
	}

	/**
	 * These on-changed and setEnabled methods are empty in this class and do nothing unless
	 * overridden.
	 */
	public void onBooleanChanged(Boolean value) {}
	public void onStringChanged(String string) {}

	/**
	 * The visitor must be a NodeWriter or the cast throws ClassCastException.
	 */
	@Override
	public final void write(Object visitor, OutputStream stream)
			throws IOException {
		((NodeWriter) visitor).write(this, stream);
	}

	public void setAttribute(String name, String value) {
		if (attributes == null)
			attributes = new Hashtable<String, String>();

		// Both name and value are interned, so a null for either throws NullPointerException; an
		// existing name is replaced.
		attributes.put(name.intern(), value.intern());
	}

	/**
	 * A null child is ignored. The child's parent is replaced without removing it from a previous
	 * parent's list, and the same child can be added twice.
	 */
	public void addChild(XPOIStubObject childObj) {

		if (childObj == null)
			return;

		childObj.setParent(this);

		if (children == null) {
			children = new ArrayList<XPOIStubObject>();
		}

		children.add(childObj);
	}

	/**
	 * Parse element of the XML stream
	 * 
	 * @param parser
	 *            - Xml parser for reading from stream
	 */
	public void parseElement(XmlPullParser parser) {
		// Attributes are keyed by local name alone, so two attributes differing only in prefix
		// keep the later value; when the tag has no attributes, any existing map is left as it
		// was.
		m_FullName = XPOIFullName.valueOf(parser.getNamespace(), parser.getName());

		int attributeCount = parser.getAttributeCount();
		if (attributeCount != 0) {
			attributes = new Hashtable<String, String>();
			for (int i = 0; i < attributeCount; i++) {
				// the prefix is read but not used
				String attributePrefix = parser.getAttributePrefix(i);
				String localName = parser.getAttributeName(i);
				String value = parser.getAttributeValue(i);

				if (attributes.containsKey(localName)) {
					// a duplicate name is overwritten below
				}

				attributes.put(localName.intern(), value.intern());
			}
		}
	}

	public final void write(NodeWriter visitor, OutputStream stream)
			throws IOException {
		visitor.write(this, stream);
	}

	public final boolean hasAttribute(String name) {
		return attributes != null && attributes.get(name) != null;
	}

	public final String removeAttribute(String key) {
		return attributes != null ? attributes.remove(key) : null;
	}

	public final List<XPOIStubObject> getChildren() {
		return children;
	}

	public void onBooleanChanged2(Boolean value) {
	}

	/**
	 * Removes only the first child with an equal full name, skipping null children and children
	 * without a name.
	 */
	public final void removeChild(XPOIFullName fullName) {
		if (children != null) {
			for (Iterator<XPOIStubObject> iterator = children.iterator(); iterator
					.hasNext();) {
				XPOIStubObject node = iterator.next();

				if (node == null || node.getFullName() == null)
					continue;

				if (node.getFullName().equals(fullName)) {
					iterator.remove();
					break;
				}
			}
		}
	}

	public void setParent(XPOIStubObject parent) {
		this.parent = parent;
	}

	/**
	 * Clears attributes and children but keeps the full name and parent.
	 */
	public final void reset() {
		if (attributes != null) {
			attributes.clear();
			attributes = null;
		}

		if (children != null) {
			children.clear();
			children = null;
		}
	}

	public void onBooleanChanged3(Boolean value) {
	}

	public void setEnabled(boolean value) {}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so without the steps below the copy would share
		// the child list and attribute map.
		XPOIStubObject clone = (XPOIStubObject)super.clone();
		if(children!=null){
			clone.children = new ArrayList<XPOIStubObject>(children.size());
			for(XPOIStubObject child:children){
				XPOIStubObject cloneChild = (XPOIStubObject)child.clone();
				// Each cloned child points to the new clone, while the clone's own parent stays
				// the original's parent.
				cloneChild.parent = clone;
				clone.children.add(cloneChild);
			}
		}
		if(attributes!=null) {
			clone.attributes = new Hashtable<String,String>(this.attributes);
		}
		return clone;
	}

	public void onBooleanChanged4(Boolean value) {}

	public void setEnabled2(boolean enabled) {}

	public void onBooleanChanged5(Boolean value) {}

	public void onBooleanChanged6(Boolean value) {}

	public void onBooleanChanged7(Boolean value) {}

	public void onStringChanged2(String string) {}

	public void onBooleanChanged8(Boolean value) {}

	public void onStringChanged3(String string) {}

	public void onBooleanChanged9(Boolean value) {}

	public void onStringChanged4(String string) {}

	@Override
	public Iterator<XPOIStubObject> iterator() {
		// Without children the iterator is a SingleNodeIterator built on this node, not an empty
		// iterator.
		return children != null ? children.iterator()
				: new SingleNodeIterator<XPOIStubObject>(this);
	}

	public void onBooleanChanged10(Boolean value) {}

	public void onStringChanged5(String string) {}

	public void onBooleanChanged11(Boolean value) {}

	public void onStringChanged6(String string) {}

	public final int getChildCount() {
		return children != null ? children.size() : 0;
	}

	public void onBooleanChanged12(Boolean value) {}

	public void onStringChanged7(String string) {}

	public void onBooleanChanged13(Boolean value) {}

	public void onStringChanged8(String string) {}

	public void onBooleanChanged14(Boolean value) {}

	public void onStringChanged9(String string) {}

	public void onBooleanChanged15(Boolean value) {}

	public void onStringChanged10(String string) {}

	public void onBooleanChanged16(Boolean value) {}

	public void onStringChanged11(String string) {}

	public void onBooleanChanged17(Boolean value) {}

	public void onStringChanged12(String string) {}

	public void onBooleanChanged18(Boolean value) {}

	public void onStringChanged13(String string) {}

	public void onBooleanChanged19(Boolean value) {}

	public void onStringChanged14(String string) {}

	public void onBooleanChanged20(Boolean value) {}

	public void onStringChanged15(String string) {}

	public void onBooleanChanged21(Boolean value) {}

	public void onStringChanged16(String string) {}

	public void onBooleanChanged22(Boolean value) {}

	public void onStringChanged17(String string) {}

	public void onBooleanChanged23(Boolean value) {}

	public void onBooleanChanged24(Boolean value) {}

	public void onBooleanChanged25(Boolean value) {}
	@Override
	public String toString(){
		// children.toString calls each child's toString, so the text nests the whole subtree.
		StringBuilder buf = new StringBuilder();
		buf.append("fullName: " + m_FullName);
		if(attributes !=null && attributes.size()>0){
			buf.append("\nattributes: " + attributes.toString());
		}
		if(children !=null && children.size()>0){
			buf.append("\nchildern: " + children.toString());
		}
		return buf.toString();
	}
}
