/*
 * Describes a sound reference with a built-in flag, a relationship id and a name. It has no
 * children and keeps only these three attributes when writing back.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

import unnamed.ElementNames;

public class HyperlinkSound extends XSLFFullRoundtripContainer {
  private Boolean builtIn;
  private String embed;
  private String name;

  public HyperlinkSound() {
    super(ElementNames.HYPERLINK_SOUND);
  }

  @Override
  public final Hashtable<String, String> getAttributes() {
    final Hashtable<String, String> attributes = new Hashtable<String, String>();

    if (builtIn != null) {
      attributes.put("builtIn", builtIn.toString());
    }
    if (embed != null) {
      // The id is matched by its local name "embed" when parsing and gets its "r:" prefix back
      // here.
      attributes.put("r:embed", embed);
    }
    if (name != null) {
      attributes.put("name", name);
    }
    return attributes;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    // Null means the element has no children to write.
    return null;
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {
  }

  @Override
  protected final void addParsedAttribute(final String local, final String attrValue,
      final String namespace) {

    if (local.equals("builtIn")) {
      // Any value other than "true" or "1", including "0", parses as false and is written back as
      // "false".
      builtIn = attrValue.equals("true") || attrValue.equals("1");
    } else if (local.equals("embed")) {
      embed = attrValue;
    } else if (local.equals("name")) {
      name = attrValue;
    }
  }

}
