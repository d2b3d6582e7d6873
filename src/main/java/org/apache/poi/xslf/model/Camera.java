/*
 * Keeps a camera element's fov, prst and zoom attributes and its single Rot child. fov is exposed
 * divided by 60000, and prst and the rotation are exposed as they are.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Camera extends XSLFFullRoundtripContainer
{

  private Integer fov;
  private String prst;
  private Integer zoom;
  private Rot rot;

  public Camera(XmlPullParser par)
  {
    super(par);
  }

  public Camera()
  {
    super(ElementNames.CAMERA);
  }

  @Override
  protected final void addParsedAttribute(String name, String value, String prefix)
  {
    // fov and zoom are parsed as ints, so non-numeric text throws NumberFormatException; a
    // repeated attribute keeps its last value.
    if (name.equals("fov"))
      fov = Integer.parseInt(value);
    if (name.equals("prst"))
      prst = value;
    if (name.equals("zoom"))
      zoom = Integer.parseInt(value);
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    Hashtable<String,String> atts = new Hashtable<String,String>();
    if (fov != null)
      atts.put("fov", fov.toString());
    if (prst != null)
      atts.put("prst", prst);
    if (zoom != null)
      atts.put("zoom", zoom.toString());
    return atts;
  }

  public final Float getFov()
  {
    // Divides the stored integer by 60000 in float, so 5400000 gives 90.0; a missing fov gives
    // null.
    return (fov != null) ? Float.valueOf(fov / 60000f) : null;
  }

  public final String getPrst()
  {
    return prst;
  }

  public final Rot getRot()
  {
    return rot;
  }

  @Override
  public final List<XPOIStubObject> getChildren2()
  {
    List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    if (rot != null)
      children.add(rot);
    return children;
  }

  @Override
  protected final void addChild2(XPOIStubObject child)
  {
    // A later Rot replaces an earlier one; other children are dropped.
    if (child instanceof Rot) rot = (Rot) child;
  }

}
