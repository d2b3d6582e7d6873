package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Container with two attributes, grow and rad, and no children.
 */
@SuppressWarnings({"ForeignKeyAnnotation"})
public class Blur extends XSLFFullRoundtripContainer
{
    private String grow;
    private String rad;

    public Blur()
    {
        super(ElementNames.BLUR);
    }

    public Blur(XmlPullParser parser)
    {
        super(parser);
    }

    //region Properties.

    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> attrs = new Hashtable<String, String>();
        // Each attribute is written only when set, so the table holds zero, one or both.
        if (grow != null) attrs.put("grow", grow);
        if (rad != null) attrs.put("rad", rad);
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
        // Other keys are ignored. The two checks are independent, and a repeated key keeps the
        // last value.
        if (key.equals("grow"))
        {
            grow = value;
        }
        if (key.equals("rad"))
        {
            rad = value;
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
