/*
 * Keeps the h, prst and w attributes shared by the top and bottom bevel elements, while subclasses
 * supply only the element name or the parser. h and w are held as numbers and prst as text, and no
 * children are kept.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Abstract class that serves to parse the &lt;a:bevelT&gt; and
 * &lt;a:bevelB&gt; objects.
 * 
 */
public abstract class BevelAbstract extends XSLFFullRoundtripContainer
{

  private Integer h;
  private String prst;
  private Integer w;

  public BevelAbstract(XmlPullParser par)
  {
    super(par);
  }

  public BevelAbstract(XPOIFullName name)
  {
    super(name);
  }

  @Override
  protected final void addParsedAttribute(String name, String value, String prefix)
  {
    if (name.equals("h"))
      h = Integer.valueOf(value);
    else if (name.equals("prst"))
      prst = value;
    else if (name.equals("w"))
      w = Integer.valueOf(value);
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    // Only attributes that were parsed are written back, so an absent attribute stays absent.
    Hashtable<String,String> atts = new Hashtable<String,String>();
    if (h != null)
      atts.put("h", h.toString());
    if (prst != null)
      atts.put("prst", prst);
    if (w != null)
      atts.put("w", w.toString());
    return atts;
  }

  @Override
  public final List<XPOIStubObject> getChildren2()
  {
    return null;
  }

  @Override
  protected final void addChild2(XPOIStubObject child)
  {
  }

}
