/*
 * Holds the font scale and line-spacing reduction of normal text auto-fit, each optional and
 * written back only when present.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class NormalAutoFit extends XSLFFullRoundtripContainer {
  /**
   * Both values are null until parsed or set, and the getters return null in that case.
   */
  private Integer fontScale;

  private Integer lnSpcReduction;

  public NormalAutoFit() {
    super(ElementNames.NORMAL_AUTO_FIT);
  }

  public NormalAutoFit(final XmlPullParser parser) {
    super(parser);
  }

  public final Integer getFontScale() {
    return fontScale;
  }

  @Override
  public final Hashtable<String, String> getAttributes() {
    // A fresh table on each call; an empty table means neither value is present.
    final Hashtable<String, String> result = new Hashtable<String, String>();
    if (fontScale != null) {
      result.put("fontScale", fontScale.toString());
    }
    if (lnSpcReduction != null) {
      result.put("lnSpcReduction", lnSpcReduction.toString());
    }
    return result;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    // The element has no children, and addChild2 ignores any child that arrives.
    return null;
  }

  public final Integer getLineSpacingReduction() {
    return lnSpcReduction;
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {

  }

  @Override
  protected final void addParsedAttribute(final String local, final String attrValue,
      final String namespace) {

    if (local.equals("lnSpcReduction")) {
      // A value that is not a decimal integer makes parseInt throw NumberFormatException; other
      // attributes are dropped.
      lnSpcReduction = Integer.parseInt(attrValue);
    } else if (local.equals("fontScale")) {
      fontScale = Integer.parseInt(attrValue);
    }
  }
}
