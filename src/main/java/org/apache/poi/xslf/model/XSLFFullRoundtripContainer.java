package org.apache.poi.xslf.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.AppLog;
import unnamed.FullRoundtripInfo;

/**
 * Container that buffers the attributes and namespace declarations read at parse time, then hands
 * the attributes and any buffered second-level children to the subclass hooks in finishElement.
 */
public abstract class XSLFFullRoundtripContainer extends XSLFRoundtripContainer
{
    protected ArrayList<FullRoundtripInfo> attributes;
    public HashMap<String, String> namespaces;

    public XSLFFullRoundtripContainer(XPOIFullName fullName) 
    {
        super(fullName);
    }

    public XSLFFullRoundtripContainer(XmlPullParser parser)
    {
        // This constructor calls no super constructor with the parser, so the full name is set
        // here from the element's namespace and local name.
        m_FullName = XPOIFullName.valueOf(parser.getNamespace(), parser.getName());
        // Get attributes.
        int count = parser.getAttributeCount();
        // attributes stays null when the element has none; finishElement and setAttribute both handle
        // a null list.
        if (count != 0)
        {
            attributes = new ArrayList<FullRoundtripInfo>();
            String attrType;
            String content;
            String attrName;
            for (int i = 0; i < count; i++)
            {
                attrType = parser.getAttributePrefix(i);
                attrName = parser.getAttributeName(i);
                content = parser.getAttributeValue(i);
                // A missing prefix is stored as an empty string, so later code can test the prefix
                // with equals("") and needs no null check.
                if (attrType == null) attrType = "";
                attributes.add(
                    new FullRoundtripInfo(this, attrName.intern(), content.intern(), attrType.intern()));
            }
        }
        try 
        {
            // The declarations made on this element lie between the counts at the parent depth and
            // at the current depth; counts of 2 and 5 give indices 2, 3 and 4.
            int startIndex = parser.getNamespaceCount(parser.getDepth() - 1);
            int endIndex = parser.getNamespaceCount(parser.getDepth());
            if (startIndex < endIndex) namespaces = new HashMap<String, String>();
            for (int i = startIndex; i < endIndex; i++)
            {
                String prefix = parser.getNamespacePrefix(i);
                String uri = parser.getNamespaceUri(i);
                // A declaration with no prefix is not kept.
                if (prefix != null)
                {
                    namespaces.put(prefix, uri);
                }
            }
        }
        catch(XmlPullParserException ex)
        {
            AppLog.logErrorMessage("AlternateContent parse:" + ex);
        }
    }

    //region Serialization.

    private void readObject(ObjectInputStream inputStream)
        throws IOException, ClassNotFoundException
    {
        // The full name is written after the default fields as two strings, and must be read back
        // in the same order it was written.
        inputStream.defaultReadObject();
        setFullName(XPOIFullName.valueOf((String)inputStream.readObject(), (String)inputStream.readObject()));
    }

    private void writeObject(ObjectOutputStream outputStream)
        throws IOException
    {
        outputStream.defaultWriteObject();
        outputStream.writeObject(getFullName().getNamespace());
        outputStream.writeObject(getFullName().getLocalName());
    }

    //endregion
    
    //region Properties.
    
    public final HashMap<String, String> getNamespaces() { return namespaces; }
    @Override public abstract List<XPOIStubObject> getChildren2();
    
    //endregion
    
    //region Public methods.
    
    @Override
    public void finishElement() 
    {
        // Order matters: attributes and children go to the hooks before the buffers are cleared
        // and set to null, so a second call adds nothing from them.
        super.finishElement();
        // Add parsed attributes.
        if (attributes != null) 
        {
            for (FullRoundtripInfo ai : attributes) addParsedAttribute(ai.relationId, ai.partName, ai.contentType);
        }
        // Add parsed children.
        if (children2 != null) 
        {
            for (XPOIStubObject child : children2) addChild2(child);
        }
        // Clear buffer.
        if (attributes != null) 
        {
            attributes.clear();
            attributes = null;
        }
        if (super.attributes != null) 
        {
            super.attributes.clear();
            super.attributes = null;
        }
        if (children2 != null) 
        {
            children2.clear();
            children2 = null;
        }
    }
    
    @Override
    public final void setAttribute(String key, String value)
    {
        // Attributes set this way get an empty prefix and wait in the buffer until finishElement passes
        // them to addParsedAttribute.
        if (attributes == null) attributes = new ArrayList<FullRoundtripInfo>();
        attributes.add(new FullRoundtripInfo(this, key.intern(), value.intern(), ""));
    }
    
    //endregion

    /**
     * Add parsed object attribute value into current object attributes.
     *
     * @param key Attribute key.
     * @param value Attribute value.
     * @param attrNamespace Attribute namespace prefix.
     */
    protected abstract void addParsedAttribute(String key, String value, String attrNamespace);
    
    /**
     * Add unparsed object second level child into current object.
     * 
     * @param child Unparsed child object.
     */
    protected abstract void addChild2(XPOIStubObject child);
    
    /** Reset fields that must not be shared with the clone object. */
    public void resetState() { }
    
    @Override
    public Object clone() 
    {
        XSLFFullRoundtripContainer cloneObject = null;
        try
        {
            // super.clone() is shallow, so resetState runs first to give the clone its own fields.
            // Each child is then cloned, given the clone as parent, and added through addChild2.
            // If cloning fails, the error is logged and null is returned.
            cloneObject = (XSLFFullRoundtripContainer)super.clone();
            cloneObject.resetState();
            List<XPOIStubObject> children2 = getChildren2();
            if (children2 != null)
            {
                for (XPOIStubObject child : children2)
                {
                    XPOIStubObject cloneChild = (XPOIStubObject)child.clone();
                    cloneChild.setParent(cloneObject);
                    cloneObject.addChild2(cloneChild);
                }
            }
        }
        catch (CloneNotSupportedException ex)
        {
            AppLog.logException("Clone error.", ex);
            cloneObject = null;
        }
        return cloneObject;
    }
}
