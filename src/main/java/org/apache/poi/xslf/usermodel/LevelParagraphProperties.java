/*
 * Paragraph properties tagged with the list level they belong to, exposing the inherited default
 * run properties.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * The level is fixed at construction and is the key ListStyle.getLevelProperties(int) matches on.
 */
public class LevelParagraphProperties extends ParagraphProperties {

  private final int paragraphLevel;

  public LevelParagraphProperties(final int paragraphLevel) {
    this.paragraphLevel = paragraphLevel;
  }

  public LevelParagraphProperties(final XmlPullParser parser, final int paragraphLevel) {
    super(parser);
    this.paragraphLevel = paragraphLevel;
  }

  /**
   * Returns the inherited defRPr field as it is, which is null if no default run properties were
   * parsed or set.
   */
  public final CharacterRunProperties getDefaultRunProperties() {
    return defRPr;
  }

  public final int getParagraphLevel() {
    return paragraphLevel;
  }

}
