/*
 * Collects at most one Anchor, Norm, Up and ExtLst child of a backdrop element and has no
 * attributes of its own.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Backdrop extends XSLFFullRoundtripContainer
{

  private Anchor anchor;
  private Norm norm;
  private Up up;
  private ExtLst extLst;

  public Backdrop(XmlPullParser par)
  {
    super(par);
  }

  public Backdrop()
  {
    super(ElementNames.BACKDROP);
  }

  @Override
  protected final void addParsedAttribute(String name, String value, String prefix)
  {
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    // Returns null, not an empty table, since no attributes are parsed.
    return null;
  }

  @Override
  public final List<XPOIStubObject> getChildren2()
  {
    // Children come back in the fixed order anchor, norm, up, extLst, whatever order they were
    // added in, and absent ones are skipped.
    List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    if (anchor != null) children.add(anchor);
    if (norm != null) children.add(norm);
    if (up != null) children.add(up);
    if (extLst != null) children.add(extLst);
    return children;
  }

  @Override
  protected final void addChild2(XPOIStubObject child)
  {
    // A second child of the same type replaces the first; children of other types are dropped.
    if (child instanceof Anchor) anchor = (Anchor) child;
    if (child instanceof ExtLst) extLst = (ExtLst) child;
    if (child instanceof Norm) norm = (Norm) child;
    if (child instanceof Up) up = (Up) child;
  }

}
