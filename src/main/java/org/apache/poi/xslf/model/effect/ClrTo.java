package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Container with at most one Color child and no attributes; getAttributes returns null rather than an empty
 * table.
 */
@SuppressWarnings({"ForeignKeyAnnotation"})
public class ClrTo extends XSLFFullRoundtripContainer
{
    private Color color;

    public ClrTo()
    {
        super(ElementNames.CLR_TO);
    }

    public ClrTo(XmlPullParser parser)
    {
        super(parser);
    }
    
    //region Properties.
    
    @Override
    public final Hashtable<String, String> getAttributes() { return null; }
    // A fresh list on each call; it is empty when no Color was added.
    @Override
    public final List<XPOIStubObject> getChildren2() 
    {
        List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (color != null) list.add(color);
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
        // Body implementation is absent.
    }

    /**
     * Add unparsed object second level child into current object.
     * 
     * @param child Unparsed child object. 
     */
    @Override
    @SuppressWarnings({"InstanceofInterfaces"})
    protected final void addChild2(XPOIStubObject child) 
    {
        // Adding color object.
        if (child instanceof org.apache.poi.xslf.model.Color)
        {
            // A later Color replaces an earlier one, and other child types are ignored.
            color = (Color)child;
        }
    }
    
    //endregion
}
