/*
 * Holds the angle and scaled flag of a linear gradient and writes back only those that were parsed
 * or set.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class LinearGradientFill extends XSLFFullRoundtripContainer {

  private Integer ang;
  private Boolean scaled;

  public LinearGradientFill() {
    super(ElementNames.LINEAR_GRADIENT_FILL);
  }

  public LinearGradientFill(final XmlPullParser parser) {
    super(parser);
  }

  /**
   * Null when no angle was parsed or set.
   */
  public final Integer getAngle() {
    return ang;
  }

  @Override
  public final Hashtable<String, String> getAttributes() {
    final Hashtable<String, String> attributes = new Hashtable<String, String>();
    if (ang != null) {
      attributes.put("ang", ang.toString());
    }
    if (scaled != null) {
      attributes.put("scaled", scaled.toString());
    }
    return attributes;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    return null;
  }

  /**
   * Passing null removes the "ang" attribute from the next write.
   */
  public final void setAngle(final Integer angle) {
    ang = angle;
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {
  }

  @Override
  protected final void addParsedAttribute(final String local, final String attrValue,
      final String namespace) {

    if (local.equals("ang")) {
      // A value that is not a decimal integer makes parseInt throw NumberFormatException.
      ang = Integer.parseInt(attrValue);
    } else if (local.equals("scaled")) {
      // Anything other than "true" or "1" is false.
      scaled = attrValue.equals("true") || attrValue.equals("1");
    }
  }
}
