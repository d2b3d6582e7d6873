/*
 * Keeps the x, y and z attributes of an anchor element as raw strings and writes back only those
 * that were present; it takes no children.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Anchor extends XSLFFullRoundtripContainer
{

  private String x;
  private String y;
  private String z;

  public Anchor(XmlPullParser par)
  {
    super(par);
  }

  public Anchor()
  {
    super(ElementNames.ANCHOR);
  }

  @Override
  protected final void addParsedAttribute(String name, String value, String prefix)
  {
    // The prefix is ignored and unknown names are dropped; a repeated name keeps its last value.
    if (name.equals("x"))
      x = value;
    if (name.equals("y"))
      y = value;
    if (name.equals("z"))
      z = value;
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    Hashtable<String,String> atts = new Hashtable<String,String>();
    if (x != null)
      atts.put("x", x);
    if (y != null)
      atts.put("y", y);
    if (z != null)
      atts.put("z", z);
    return atts;
  }

  @Override
  public final List<XPOIStubObject> getChildren2()
  {
    // Returns null rather than an empty list, since the element keeps no children.
    return null;
  }

  @Override
  protected final void addChild2(XPOIStubObject child)
  {
  }

}
