/*
 * Collects the Ds children of a custom dash element in the order they arrive and writes them back
 * in that order; it has no attributes.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class CustDash extends XSLFFullRoundtripContainer
{

  private Ds ds;

  /**
   * Final and never cleared, so the list only grows as children are added.
   */
  private final List<Ds> dsList = new ArrayList<Ds>();

  public CustDash(XmlPullParser par)
  {
    super(par);
  }

  public CustDash()
  {
    super(ElementNames.CUST_DASH);
  }

  @Override
  protected final void addParsedAttribute(String name, String value, String prefix)
  {
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    // Returns null, not an empty table.
    return null;
  }

  @Override
  public final List<XPOIStubObject> getChildren2()
  {
    List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    // Returns a new list, so callers cannot add to or remove from dsList through it.
    children.addAll(dsList);
    return children;
  }

  @Override
  protected final void addChild2(XPOIStubObject child)
  {
    // Every Ds child is kept in order; ds refers to the last one.
    if (child instanceof Ds)
    {
      this.ds = (Ds) child;
      dsList.add(this.ds);
    }
  }

}
