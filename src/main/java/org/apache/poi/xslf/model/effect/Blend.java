package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Container with a blend attribute and at most one Cont child.
 */
@SuppressWarnings({"ForeignKeyAnnotation"})
public class Blend extends XSLFFullRoundtripContainer
{
    private String blend;
    private Cont cont;

    public Blend()
    {
        super(ElementNames.BLEND);
    }

    public Blend(XmlPullParser parser)
    {
        super(parser);
    }
    
    //region Properties.
    
    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> attrs = new Hashtable<String, String>();
        // blend is written only when it was set.
        if (blend != null) attrs.put("blend", blend);
        return attrs;
    }
    
    @Override
    public final List<XPOIStubObject> getChildren2() 
    {
        // A fresh list on each call; it is empty when no Cont was added.
        List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (cont != null) list.add(cont);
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
        // Other attributes are ignored.
        if (key.equals("blend"))
        {
            blend = value;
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
        // Children of other types are ignored, and a later Cont replaces an earlier one.
        if (child instanceof Cont)
        {
            cont = (Cont)child;
        }
    }
    
    //endregion
}
