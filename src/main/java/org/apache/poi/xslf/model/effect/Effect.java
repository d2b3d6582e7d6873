package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Container with one attribute, ref, and no children.
 */
@SuppressWarnings({"ForeignKeyAnnotation"})
public class Effect extends XSLFFullRoundtripContainer
{
    private String ref;

    public Effect()
    {
        super(ElementNames.EFFECT);
    }

    public Effect(XmlPullParser parser)
    {
        super(parser);
    }

    //region Properties.
        
    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> attrs = new Hashtable<String, String>();
        // ref is written only when it was set.
        if (ref != null) attrs.put("ref", ref);
        return attrs;
    }
    
    // Returns null; clone skips its child loop when it gets null.
    @Override
    public final List<XPOIStubObject> getChildren2() { return null; }
    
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
        if (key.equals("ref"))
        {
            ref = value;
        }
    }
    
    /**
     * Adding children is not required.
     *
     * @param child Unparsed child object. 
     */
    @Override
    protected final void addChild2(XPOIStubObject child) 
    {
        // Adding children is not required.
    }
    
    //endregion
}
