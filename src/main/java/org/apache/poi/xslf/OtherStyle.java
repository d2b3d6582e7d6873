/*
 * A TextStyle made from a parser or, with no arguments, under the SlideNames.OTHER_STYLE name.
 */
package org.apache.poi.xslf;

import org.apache.poi.xslf.usermodel.TextStyle;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class OtherStyle extends TextStyle
{

  public OtherStyle(XmlPullParser par)
  {
    super(par);
  }

  public OtherStyle()
  {
    super(SlideNames.OTHER_STYLE);
  }

}
