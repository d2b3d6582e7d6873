package org.apache.poi.xslf.model.effect;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Container with one attribute, thresh, and no children.
 */
@SuppressWarnings({"ForeignKeyAnnotation"})
public class BiLevel extends XSLFFullRoundtripContainer
{
    private String thresh;

    public BiLevel()
    {
        super(ElementNames.BI_LEVEL);
    }

    public BiLevel(XmlPullParser parser)
    {
        super(parser);
    }

    //region Properties.
    
    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> attrs = new Hashtable<String, String>();
        // thresh is written only when it was set; otherwise the table is empty.
        if (thresh != null) attrs.put("thresh", thresh);
        return attrs;
    }
    
    // Returns null rather than an empty list; clone skips its child loop when it gets null.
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
        // Other attributes are dropped, whatever their namespace prefix.
        if (key.equals("thresh"))
        {
            thresh = value;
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
