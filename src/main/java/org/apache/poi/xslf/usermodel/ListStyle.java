/*
 * Groups default paragraph properties, per-level paragraph properties and an extension list. Level
 * entries are kept in arrival order and looked up by their level number, and all three kinds are
 * written back in a fixed order. The element has no attributes.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class ListStyle extends XSLFFullRoundtripContainer {

  private ParagraphProperties defPPr;
  private ExtLst extLst;
  /**
   * Level entries in the order they were added. Duplicated levels are all kept.
   */
  private ArrayList<LevelParagraphProperties> lvlParProps =
      new ArrayList<LevelParagraphProperties>();

  public ListStyle() {
    super(ElementNames.LIST_STYLE);
  }

  public ListStyle(final XmlPullParser parser) {
    super(parser);
  }

  @Override
  public final Hashtable<String, String> getAttributes() {
    return null;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    // The order is the default properties, then every level entry in arrival order, then the
    // extension list.
    final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    if (defPPr != null) {
      children.add(defPPr);
    }
    children.addAll(lvlParProps);

    if (extLst != null) {
      children.add(extLst);
    }

    return children;
  }

  /**
   * Returns the first entry whose level matches, so an earlier duplicate wins; null when no entry
   * has that level.
   */
  public final LevelParagraphProperties getLevelProperties(final int level) {
    LevelParagraphProperties lvlProps = null;
    for (final LevelParagraphProperties lppr : lvlParProps) {
      if (lppr.getParagraphLevel() == level) {
        lvlProps = lppr;
        break;
      }
    }
    return lvlProps;
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {
    // The name check comes before the instanceof test, so the default properties element is always
    // stored in defPPr and never added to the level list.
    if (child.getFullName().equals(ElementNames.DEFAULT_PARAGRAPH_PROPERTIES)) {
      defPPr = (ParagraphProperties) child;
    } else if (child instanceof LevelParagraphProperties) {
      lvlParProps.add((LevelParagraphProperties) child);
    } else if (child instanceof ExtLst) {
      extLst = (ExtLst) child;
    }
  }

  @Override
  protected final void addParsedAttribute(final String name, final String value,
      final String ns) {
  }

  @Override
    public final void resetState() {
    // Clears the default properties and ExtLst, and resets the level list to empty.
    defPPr = null;
    extLst = null;
    lvlParProps = new ArrayList<LevelParagraphProperties>();
  }
}
