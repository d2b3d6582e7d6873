/*
 * Wraps the single Color child of a contour color element and has no attributes.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class ContourClr extends XSLFFullRoundtripContainer
{

  private Color color;

  public ContourClr(XmlPullParser par)
  {
    super(par);
  }

  public ContourClr()
  {
    super(ElementNames.CONTOUR_CLR);
  }

  @Override
  protected final void addParsedAttribute(String name, String value, String prefix)
  {
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    // Returns null rather than an empty table, since nothing is parsed.
    return null;
  }

  @Override
  public final List<XPOIStubObject> getChildren2()
  {
    List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    // The list holds one element when a color was added, and none otherwise.
    if (color != null) children.add(color);
    return children;
  }

  @Override
  protected final void addChild2(XPOIStubObject child)
  {
    // Any Color subclass is accepted; a later one replaces the earlier one, and other children are
    // dropped.
    if (child instanceof Color) this.color = (Color) child;
  }

}
