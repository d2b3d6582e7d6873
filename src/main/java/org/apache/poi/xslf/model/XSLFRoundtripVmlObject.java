package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.FullStubWriter;

/**
 * Keeps every parsed attribute except "text" under a prefixed key, and keeps every second-level
 * child.
 */
@SuppressWarnings({"ForeignKeyAnnotation"})
public class XSLFRoundtripVmlObject extends XSLFFullRoundtripContainer 
{
    // This field hides the inherited attributes list: the inherited list is the parse buffer, and
    // this table holds the processed attributes.
    private Hashtable<String, String> attributes = new Hashtable<String, String>();
    private ArrayList<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    
    public XSLFRoundtripVmlObject(XmlPullParser parser)
    {
        super(parser);
    }

    //region Properties.
    
    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> attrs = new Hashtable<String, String>();
        // Returns a copy, so callers cannot change the stored attributes.
        attrs.putAll(attributes);
        return attrs;
    }
    
    @Override
    public final List<XPOIStubObject> getChildren2() 
    {
        // Returns a copy, so callers cannot change the stored children.
        ArrayList<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        list.addAll(children);
        return list;
    }
    
    //endregion
    
    //region Public methods.

     /**
     * Add parsed object attribute value into current object attributes.
     * 
     * @param key Attribute key.
     * @param value Attribute value.
     * @param attrNamespace Attribute namespace prefix.
     */
    @Override
    protected final void addParsedAttribute(String key, String value, String attrNamespace) 
    {
        // Keys are interned, so the "text" attribute is skipped by reference.
        if (key != "text")
        {
            // The key is formatPrefix(attrNamespace) followed by the name; a later attribute with
            // the same key overwrites the earlier one.
            attributes.put(FullStubWriter.formatPrefix(attrNamespace) + key, value);
        }
    }
    
    @Override
    public final void addChild(XPOIStubObject object) 
    {
        if (object != null)
        {
            // Unlike XSLFRoundtripObject, every object of any type is also passed to the nearest
            // ancestor that is not an XSLFRoundtripVmlObject.
            super.addChild(object);
            XPOIStubObject parent = getParent();
            while (parent instanceof XSLFRoundtripVmlObject)
            {
                parent = parent.getParent();
            }

            // Add non-roundtrip object into roundtrip parents.
            parent.addChild(object);
        }
    }
    
    /**
     * Add unparsed object second level child into current object.
     * 
     * @param child Unparsed child object.
     */
    @Override
    protected final void addChild2(XPOIStubObject child) 
    {
        children.add(child);
    }
    
    //endregion
}
