/*
 * Holds the optional sound and extension list of a mouse-over hyperlink. They are written back
 * sound first. Attributes are neither kept nor written.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.XSLFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class MouseOverHyperlink extends XSLFFullRoundtripContainer {

  private XSLFRoundtripObject extLst;
  private HyperlinkSound snd;

  public MouseOverHyperlink() {
    super(ElementNames.MOUSE_OVER_HYPERLINK);
  }

  public MouseOverHyperlink(final XmlPullParser parser) {
    super(parser);
  }

  @Override
  public final Hashtable<String, String> getAttributes() {
    // Null means no attributes are written.
    return null;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    if (snd != null) {
      children.add(snd);
    }
    if (extLst != null) {
      children.add(extLst);
    }
    return children;
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {
    // The sound is matched by type but the extension list by full element name. A later child of
    // either kind replaces an earlier one, and other children are dropped.
    if (child instanceof HyperlinkSound) {
      snd = (HyperlinkSound) child;
    } else if (child.getFullName().equals(ElementNames.EXT_LST)) {
      extLst = (XSLFRoundtripObject) child;
    }
  }

  @Override
  protected final void addParsedAttribute(final String name, final String value,
      final String ns) {
    // Attributes are ignored.
  }

}
