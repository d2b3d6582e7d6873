package org.apache.poi.xslf.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.FullRoundtripInfo;
import unnamed.FullStubWriter;
import unnamed.IoUtils;

/**
 * Top-level object that keeps its attributes for writing back; it parses nothing and takes no
 * children.
 */
@SuppressWarnings({"ForeignKeyAnnotation"})
public class XSLFRootObject extends XSLFFullRoundtripContainer
{
    private String path = null;
    // Every attribute given to addParsedAttribute is kept here, whatever its name.
    private ArrayList<FullRoundtripInfo> nonParsedAttributes = new ArrayList<FullRoundtripInfo>();
     
    public XSLFRootObject(XPOIFullName fullName)
    {
        super(fullName);
    }
    
    public XSLFRootObject(XmlPullParser parser)
    {
        super(parser);
    }

    //region Public methods.

    public final File getFile()
    {
        // setPath must be called first; new File(null) throws NullPointerException.
        return new File(path);
    }

    // Builds a new table on each call. A non-empty prefix is joined to the name with a colon, so
    // prefix "a" and name "x" give the key "a:x". A later duplicate key replaces an earlier one.
    @Override
    public Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> attrs = new Hashtable<String, String>();
        for (FullRoundtripInfo att : nonParsedAttributes)
        {
            if (!att.contentType.equals(""))
            {
                attrs.put(att.contentType + ":" + att.relationId, att.partName);
            }
            else
            {
                attrs.put(att.relationId, att.partName);
            }
        }
        return attrs;
    }

    @Override
    public List<XPOIStubObject> getChildren2()
    {
        return children2;
    }

    public final void setPath(String value) {path = value;}

    @Override
    protected void addParsedAttribute(String key, String value, String attrNamespace)
    {
        nonParsedAttributes.add(new FullRoundtripInfo(this, key, value, attrNamespace));
    }

    /**
     * Root object parse method implementation is absent because object is top level object.<br/>
     * And it must be empty object.
     *
     * @param element Parsed unnecessary xml element.
     */
    @Override
    public final void parseElement(XmlPullParser element)
    {
        // Body implementation is absent because object is top level object.
        // And it must be empty object.
    }

    /**
     * Adding children is not required because object is top level object. <br/>
     * And all children will be parsed in parent xslf part object.
     *
     * @param child Unparsed child object. 
     */
    @Override
    protected void addChild2(XPOIStubObject child) 
    {
        // Adding children is not required because object is top level object. 
        // And all children will be parsed in parent xslf part object. 
    }
    
    // Writes this object to the file at path. Throws FileNotFoundException when no path was set,
    // and closes the stream even if writing fails.
    public final void save() throws IOException
    {
        if (path == null) 
        {
            throw new FileNotFoundException("Marshalling path is not specified.");
        }
        else
        {
            FileOutputStream stream = null;
            try 
            {
                stream = new FileOutputStream(path);
                FullStubWriter.getInstance().write(this, stream);
            } 
            finally 
            {
                IoUtils.closeQuietly(stream);
            }
        }
    }
    
    //endregion
}
