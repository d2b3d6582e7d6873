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
 * Container with a list of Color children and no attributes; getAttributes returns null.
 */
@SuppressWarnings({"ForeignKeyAnnotation"})
public class Duotone extends XSLFFullRoundtripContainer
{
    // Starts empty rather than null, so addChild2 can append without a check.
    private ArrayList<Color> color = new ArrayList<Color>();

    public Duotone()
    {
        super(ElementNames.DUOTONE);
    }

    public Duotone(XmlPullParser parser)
    {
        super(parser);
    }
    
    //region Properties.

    @Override
    public final Hashtable<String, String> getAttributes() { return null; }

    @Override
    public final List<XPOIStubObject> getChildren2() 
    {
        // Returns a copy, so callers cannot change the stored colors.
        List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (color != null) list.addAll(color);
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
        if (child instanceof Color)
        {
            // Colors accumulate in the order they arrive, and other child types are ignored.
            this.color.add((Color)child);
        }
    }
    
    //endregion

    /** Give the clone its own color list. */
    @Override
    public final void resetState()
    {
        // Without this, the shallow clone would share this list with the original, and clone's
        // addChild2 calls would append the copied colors to the original's list.
        color = new ArrayList<Color>();
    }
}
