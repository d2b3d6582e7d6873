package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Container with a useA attribute and at most one ClrFrom and one ClrTo child.
 */
@SuppressWarnings({"ForeignKeyAnnotation"})
public class ClrChange extends XSLFFullRoundtripContainer
{
    private ClrFrom clrFrom;
    private ClrTo clrTo;
    private String useA;

    public ClrChange()
    {
        super(ElementNames.CLR_CHANGE);
    }

    public ClrChange(XmlPullParser parser)
    {
        super(parser);
    }
    
    //region Properties.
    
    @Override
    public final Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> attrs = new Hashtable<String, String>();
        // useA is written only when it was set.
        if (useA != null) attrs.put("useA", useA);
        return attrs;
    }
    
    @Override
    public final List<XPOIStubObject> getChildren2() 
    {
        List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        // clrFrom is listed before clrTo, so the children always come back in that order.
        if (clrFrom != null) list.add(clrFrom);
        if (clrTo != null) list.add(clrTo);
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
        if (key.equals("useA"))
        {
            useA = value;
        }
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
        // Each child type fills its own slot. A repeat replaces the earlier child, and other types
        // are ignored.
        if (child instanceof ClrFrom)
        {
            clrFrom = (ClrFrom)child;
        }
        if (child instanceof ClrTo)
        {
            clrTo = (ClrTo)child;
        }
    }
    
    //endregion
}
