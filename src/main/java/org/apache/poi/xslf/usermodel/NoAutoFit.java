/*
 * Marks that text is not auto-fitted. The element keeps no attributes or children, so it is always
 * written back empty.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class NoAutoFit extends XSLFFullRoundtripContainer {

  public NoAutoFit() {
    super(ElementNames.NO_AUTO_FIT);
  }

  public NoAutoFit(final XmlPullParser parser) {
    super(parser);
  }

  @Override
  public final Hashtable<String, String> getAttributes() {
    return null;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    return null;
  }

  /**
   * Any parsed child or attribute is discarded.
   */
  @Override
  protected final void addChild2(final XPOIStubObject child) {}

  @Override
  protected final void addParsedAttribute(final String local, final String attrValue,
      final String namespace) {}
}
