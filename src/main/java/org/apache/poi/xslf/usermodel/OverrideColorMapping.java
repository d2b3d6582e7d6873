package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * The override color map is a custom map which overrides the standard color
 * mapping specified by the layout .xml files theme.
 */
public class OverrideColorMapping extends ColorSchemeMap {

  /**
   * Same mapping structure as ColorSchemeMap. Only the element name it is created with differs.
   */
  public OverrideColorMapping() {
    super(ElementNames.OVERRIDE_COLOR_MAPPING);
  }

  public OverrideColorMapping(final XmlPullParser parser) {
    super(parser);
  }

}
