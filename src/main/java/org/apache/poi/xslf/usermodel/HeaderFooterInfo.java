/*
 * Stores four optional on/off flags and an optional extension list, and writes back only the flags
 * that were read or set. Each flag is parsed as true for "1" or "true" and false for any other
 * value, and it is written back as "true" or "false", so "1" comes back as "true".
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class HeaderFooterInfo extends XSLFFullRoundtripContainer {

  /**
   * Each flag is null until its attribute is parsed, and a null flag is left out of
   * getAttributes().
   */
  private Boolean dt;
  private ExtLst extLst;
  private Boolean ftr;
  private Boolean hdr;
  private Boolean sldNum;

  public HeaderFooterInfo() {
    super(SlideNames.HEADER_FOOTER);
  }

  public HeaderFooterInfo(final XmlPullParser parser) {
    super(parser);
  }

  @Override
  public final Hashtable<String, String> getAttributes() {
    final Hashtable<String, String> attributes = new Hashtable<String, String>();

    if (dt != null) {
      attributes.put("dt", dt.toString());
    }
    if (ftr != null) {
      attributes.put("ftr", ftr.toString());
    }
    if (hdr != null) {
      attributes.put("hdr", hdr.toString());
    }
    if (sldNum != null) {
      attributes.put("sldNum", sldNum.toString());
    }

    return attributes;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    final ArrayList<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    if (extLst != null) {
      children.add(extLst);
    }
    return children;
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {
    // Only an ExtLst child is kept, and a later one replaces an earlier one; any other child is
    // dropped and is not written back.
    if (child instanceof ExtLst) {
      extLst = (ExtLst) child;
    }
  }

  @Override
  protected final void addParsedAttribute(final String name, final String value,
      final String ns) {
    // Attributes other than these four are dropped.
    if ("dt".equals(name)) {
      dt = "1".equals(value) || "true".equals(value);
    } else if ("ftr".equals(name)) {
      ftr = "1".equals(value) || "true".equals(value);
    } else if ("hdr".equals(name)) {
      hdr = "1".equals(value) || "true".equals(value);
    } else if ("sldNum".equals(name)) {
      sldNum = "1".equals(value) || "true".equals(value);
    }
  }
}
