/*
 * A FontProperties element under the Latin font element name, adding nothing else.
 */
package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Latin extends FontProperties {

  public Latin() {
    super(ElementNames.LATIN);
  }

  public Latin(final XmlPullParser parser) {
    super(parser);
  }

}
